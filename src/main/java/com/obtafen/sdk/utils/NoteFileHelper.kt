/*
 * Builds paths for note and recording files under external storage and reads timestamps back from
 * note file names. Each directory getter creates its folder when it is missing. Note names embed a
 * thirteen-digit timestamp that the pattern captures.
 */
package com.obtafen.sdk.utils

import android.os.Environment

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

fun getNoteFilePattern() : Pattern = Pattern.compile("Note-(\\d{13})\\.note")

fun getTimeStampFromPath(path: String, pattern: Pattern ) : Long {
    val m = pattern.matcher(path)
    // find matches anywhere in the string, so full paths work, and -1 is returned when no Note-<13
    // digits>.note name appears.
    return if (m.find()) {
        m.group(1).toLong()
    } else {
        -1
    }
}

/**
 * 离线笔记文件保存路径
 */
fun getOffLineNotesDir() : File {
    return File(Environment.getExternalStorageDirectory(), "Notes").also {
        if (!it.exists()) it.mkdirs()
    }
}

/**
 * 已同步笔记文件保存路径
 */
fun getSyncNotesDir() : File {
    return File(Environment.getExternalStorageDirectory(), "NotesSync").also {
        if (!it.exists()) it.mkdirs()
    }
}

fun getVideoDir():File{
    return File(Environment.getExternalStorageDirectory(),"NotesVideo").also {
        if (!it.exists()) it.mkdirs()
    }
}

@Suppress("UNUSED")
fun genNoteFileName(timeStamp:Any):String = "Note-${timeStamp}.note"

@Suppress("UNUSED")
fun genNoteFile(dir:File, timeStamp:Any):File = File(dir, genNoteFileName(timeStamp))


fun getNoteVideoFile():File{
    // Names are precise only to the second, so two calls within one second return the same file.
    val fileName = SimpleDateFormat("yyyyMMddHHmmss",Locale.CHINA).format(Date())
    return File(getVideoDir(),"${fileName}.mp4")
}
