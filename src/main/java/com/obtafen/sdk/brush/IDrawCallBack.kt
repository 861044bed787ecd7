/*
 * Declares one parameterless hook, notifyInvalidate, for requesting a redraw.
 */
package com.obtafen.sdk.brush

interface IDrawCallBack{
    fun notifyInvalidate()
}
