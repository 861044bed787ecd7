/*
 * Creates recording target files named after the current epoch milliseconds with an .mp4 suffix in
 * the external storage root; release holds nothing to free.
 */
package com.obtafen.sdk.record

import android.os.Environment
import com.zenmevia.lefu.base.BaseRepository
import java.io.File

class RecordRepository :BaseRepository(){

    fun createOutputFile(): File{
        return File(Environment.getExternalStorageDirectory(), (System.currentTimeMillis().toString()) + ".mp4")
    }


    override fun release() {

    }

}
