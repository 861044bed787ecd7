/*
 * Declares the recording contract and gives callers a helper that binds to RecordServiceImpl.
 */
package com.obtafen.sdk.record

import android.content.Context
import android.content.Intent
import android.content.ServiceConnection

interface RecordService {

    fun startRecord()

    companion object {
        fun bindService(ctx: Context, conn: ServiceConnection){
            val intent = Intent(ctx, RecordServiceImpl::class.java)
            // BIND_AUTO_CREATE makes Android create the service on the first bind, and the
            // ServiceConnection receives the binder once the bind completes.
            ctx.bindService(intent, conn, Context.BIND_AUTO_CREATE)
        }
    }

}
