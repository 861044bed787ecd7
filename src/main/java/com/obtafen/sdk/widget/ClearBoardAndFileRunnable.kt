/*
 * Empties a note file, then deletes the same-named PNG under the view's PNG directory, e.g. a.note
 * maps to a.png, if it exists.
 */
package com.obtafen.sdk.widget

import java.io.File

internal class ClearBoardAndFileRunnable(private val file: File, private val view: BoardView)  : Runnable{
    override fun run() {
        file.writeText("")
        val filePng = File(view.FILE_PNG_DIR + file.name.replace(".note", ".png"))
        if (filePng.exists()) {
            filePng.delete()
        }
    }
}
