/*
 * Scans a directory on an IO thread for files whose names match the note pattern. The timestamps
 * taken from those names are published through one shared LiveData.
 */
package com.wq.board.module.note

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.obtafen.sdk.bean.NoteDescription
import com.obtafen.sdk.utils.getNoteFilePattern
import com.obtafen.sdk.utils.getTimeStampFromPath
import com.zenmevia.lefu.base.BaseRepository

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileFilter
import java.util.regex.Pattern

class NotesRepository : BaseRepository(){
    internal val filePattern: Pattern = getNoteFilePattern()
    private val notesLiveData = MutableLiveData<List<NoteDescription>>()
    private var notesDisposable: Disposable? = null
    fun loadNotes(dir: File): LiveData<List<NoteDescription>> {
        // A later call disposes the earlier scan, so only the latest one posts its list.
        notesDisposable?.dispose()
        // listFiles returns null when dir is not a readable directory; that case yields an empty
        // list.
        notesDisposable = Observable.create<List<NoteDescription>> {e->
            e.onNext(dir.listFiles(FileFilter { file ->
                return@FileFilter filePattern.matcher(file.name).find()
            })?.map { NoteDescription(getTimeStampFromPath(it.name, filePattern), true) }?.toList() ?: emptyList())
            e.onComplete()

        }.subscribeOn(Schedulers.io())
                .subscribe({
                    notesLiveData.postValue(it)
                }, {
                    it.printStackTrace()
                    notesLiveData.postValue(emptyList())
                })
        // Every call returns the same LiveData, so anyone observing an earlier call also gets
        // later results. The value arrives asynchronously.
        return notesLiveData
    }

    override fun release() {
        // Disposing stops a scan still in progress from posting.
        notesDisposable?.dispose()
    }
}
