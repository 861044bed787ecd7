/*
 * Defines a file-level log tag from the AudioRecordThread class name.
 */
package com.obtafen.sdk.widget

private val TAG = AudioRecordThread::class.java.name
