/*
 * Copies offline note files into the synced-notes folder line by line, and deletes the files in
 * the offline folder on a background thread. syncOffLineNote sets the noteFile field that
 * appendLine2NoteFile writes to, so each copy must finish before another starts on the same
 * instance. cleanNotes cancels any earlier pending clean before starting a new one.
 */
package com.obtafen.sdk.utils

import android.util.Log

import com.blankj.utilcode.util.ToastUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.IOException

open class SyncNotesHelper{
    private var clearDisposable:Disposable? =null
    private var noteFile : File? =null

    @Throws(IOException::class)
    fun syncOffLineNote( offLineNoteFile: File) : File? {
        val cacheDir = getSyncNotesDir()
        noteFile = File(cacheDir,offLineNoteFile.name)
        Log.i("syncOffLineNote","noteFile = ${noteFile?.path}")
        // An existing target is appended to, not replaced, so syncing the same file twice doubles
        // its lines.
        if (!noteFile!!.exists()) noteFile!!.createNewFile()
        offLineNoteFile.forEachLine {
            appendLine2NoteFile(it)
        }
        return noteFile
    }

    private fun appendLine2NoteFile(content: String):File?{
        return noteFile?.apply {
            if(!exists()) createNewFile()
            // forEachLine strips line terminators, so a newline is added back here.
            appendText("$content\n")
        }
    }

    fun cleanNotes() {
        clearDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
        // Deletion runs on the io scheduler and the toast is shown on the main thread afterwards,
        // even if some deletes return false.
        clearDisposable = Observable.just(getOffLineNotesDir())
                .map { dir ->
                    if (dir.exists() && dir.isDirectory) {
                        // Only direct children are deleted, and a non-empty subdirectory is left
                        // in place.
                        dir.listFiles()?.forEach { f -> f.delete() }
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    ToastUtils.showLong("文件清除成功")
                }
    }
}
