/*
 * Bound Android service whose onBind hands every client the same binder, and a client casts that
 * binder to RecordBinder to reach this service instance and call its RecordService methods
 * directly.
 */
package com.obtafen.sdk.record

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder

class RecordServiceImpl: Service(), RecordService {

    /**
     * Created once per service instance, so each bind returns this same object.
     */
    val mBinder = RecordBinder()

    override fun onCreate() {
        super.onCreate()
    }

    override fun onBind(intent: Intent): IBinder{
        return mBinder
    }

    override fun startRecord() {

    }

    inner class RecordBinder: Binder() {
        fun getRecordService() = this@RecordServiceImpl
    }


}
