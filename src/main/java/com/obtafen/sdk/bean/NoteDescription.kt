/*
 * Describes a note by timestamp and offline flag, and derives its file name and file from that
 * timestamp through helper functions.
 */
package com.obtafen.sdk.bean

import android.os.Parcelable

import com.obtafen.sdk.utils.genNoteFile
import com.obtafen.sdk.utils.genNoteFileName

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.android.parcel.Parcelize

/**
 * 笔记描述
 */
@Parcelize
data class NoteDescription(val timeStamp: Long, val isOfflineNote:Boolean) : Parcelable {

    /**
     * Declared outside the primary constructor, so it is left out of equals, hashCode, toString
     * and the parcel.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd-HH:mm:ss", Locale.CHINA)

    fun getName() =
        genNoteFileName(dateFormat.format(Date(timeStamp)))

    /**
     * Passes the raw timestamp, whereas getName formats it first.
     */
    fun getNoteFile(dir: File) = genNoteFile(dir, timeStamp)
}
