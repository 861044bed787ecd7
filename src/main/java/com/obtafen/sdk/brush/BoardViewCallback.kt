/*
 * Callback an owner implements to learn when loading has finished.
 */
package com.obtafen.sdk.brush

interface BoardViewCallback {
    fun onLoadFinished()
}
