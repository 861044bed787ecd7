/*
 * Forwards note loading to the repository; the base class releases that repository when this
 * ViewModel is cleared.
 */
package com.wq.board.module.note

import androidx.lifecycle.LiveData

import com.obtafen.sdk.bean.NoteDescription
import com.zenmevia.lefu.base.BaseViewModel

import java.io.File

class NoteViewModel(private val repository: NotesRepository)
    : BaseViewModel<NotesRepository>(repository) {

    fun loadNotes(dir: File): LiveData<List<NoteDescription>> = repository.loadNotes(dir)

}
