/*
 * An Int delegate that rejects assignments that are not positive, so the previous value stays; the
 * initial value is never validated.
 */
package com.obtafen.sdk.widget

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class PositiveIntVetoable2(private val initialValue: Int) : ObservableProperty<Int>(initialValue){
    override fun beforeChange(prop: KProperty<*>, oldValue: Int, newValue: Int): Boolean {
        return newValue > 0
    }
}
