/*
 * Declares four parameterless pen setters; implementers decide where the values come from.
 */
package com.obtafen.sdk.brush

interface IPenControl {
    fun setPenColor()
    fun setAlpha()
    fun setPenSize()
    fun setPenType()
}
