/*
 * Hooks for saving a finished note file together with one of these draw-type codes, and for
 * signalling that drawing finished.
 */
package com.obtafen.sdk.widget

import java.io.File

interface ISaveFileToDb {

    companion object {
        // 笔画绘制
        const val TYPE_PEN_DRAW = "0"
        // 手指绘制
        const val TYPE_HAND_DRAW = "1"
        // 画板绘制
        const val TYPE_TEMP_DRAW = "2"
    }

    fun saveDb(noteFile: File, drawType: String)

    fun drawFinish()
}
