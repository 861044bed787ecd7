/*
 * Loads the view's note file, which must already be set, calls drawFinish when loading completes,
 * then calls updateDirtyRect.
 */
package com.obtafen.sdk.widget

internal class LoadOfflineNoteRunnable(private val view: BoardView) : Runnable {
    override fun run() {
        view.loadOfflineNoteFile(view.noteFile!!) {
            if (view.mISaveFileToDb != null) {
                view.mISaveFileToDb?.drawFinish()
            }
        }
        view.updateDirtyRect()
    }
}
