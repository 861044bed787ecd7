/*
 * Declares the single load-finished notification that board view listeners receive.
 */
package com.obtafen.sdk.widget

// 画板回调
interface BoardViewCallback {
    fun onLoadFinished()
}
