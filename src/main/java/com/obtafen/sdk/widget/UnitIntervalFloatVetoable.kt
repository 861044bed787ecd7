/*
 * A Float delegate that accepts only values strictly between 0 and 1; 0, 1, NaN and anything
 * outside that range leave the old value.
 */
package com.obtafen.sdk.widget

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class UnitIntervalFloatVetoable(private val initialValue: Float) : ObservableProperty<Float>(initialValue){
    protected override fun beforeChange(prop: KProperty<*>, oldValue: Float, newValue: Float): Boolean {
        return newValue > 0 && newValue < 1
    }
}
