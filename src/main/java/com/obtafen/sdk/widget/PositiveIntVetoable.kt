/*
 * An Int delegate that ignores any assignment of zero or less and keeps the old value;
 * initialValue is not checked.
 */
package com.obtafen.sdk.widget

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class PositiveIntVetoable(private val initialValue: Int) : ObservableProperty<Int>(initialValue){
    override fun beforeChange(prop: KProperty<*>, oldValue: Int, newValue: Int): Boolean {
        return newValue > 0
    }
}
