/*
 * Captures mono 16-bit PCM from the microphone at 44100 Hz on its own thread and writes each chunk
 * into an FFmpegFrameRecorder that it shares with the video thread. The run loop continues until
 * quit clears the volatile flag, and then the AudioRecord is stopped and released. The recorder
 * itself is started and stopped by its owner, so this thread should run only between those calls.
 */
package com.obtafen.sdk.widget

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Process

import java.nio.ShortBuffer

import org.bytedeco.javacv.FFmpegFrameRecorder

/**
 * 录音
 */
internal class AudioRecordThread
/**
 * 构造函数
 *
 * @param recorder FFmpegFrameRecorder
 */
(private val recorder: FFmpegFrameRecorder    // 视频录制
) : Thread() {
    // 线程是否运行标志
    @Volatile private var runningFlag:Boolean   = true
    /**
     * 每秒钟抽样的次数，如果音频的播放效果比较差，可以适当的调高这个参数。增加这个参数会增加文件的大小。
     * 一般来说，低档的手机支援8000，而16000则是大部份手机都支援的通用参数，10000以上就可以达到无失真的效果。
     */
    private val sampleAudioRateInHz = 44100         // 音频采样率
    /**
     * 每次音频record的数据大小
     */
    private var bufferReadResult:Int = 0
    /**
     * 每次的原始音频数据
     */
    private lateinit var audioData:ShortBuffer

    /**
     * The entry point when it starts
     */
    override fun run() {
        // 调高优先级
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO)
        // 音频
        val bufferSize = AudioRecord.getMinBufferSize(
                sampleAudioRateInHz,AudioFormat.CHANNEL_IN_MONO,AudioFormat.ENCODING_PCM_16BIT)
        // 音源：麦克风
        val audioRecord = AudioRecord(MediaRecorder.AudioSource.MIC, sampleAudioRateInHz,AudioFormat.CHANNEL_IN_MONO,
                                        AudioFormat.ENCODING_PCM_16BIT, bufferSize)
        // One buffer is allocated and reused for every read, with samples landing in its backing
        // array.
        audioData = ShortBuffer.allocate(bufferSize)
        // Start
        audioRecord.startRecording()
        while (runningFlag) {
            // read blocks until samples arrive and returns the count read or a negative error
            // code; the check below skips errors and empty reads.
            bufferReadResult = audioRecord!!.read(audioData.array(), 0, audioData.capacity())
            if (bufferReadResult > 0) {
                // The limit makes recordSamples take only the fresh samples, for example 1024 read
                // into a larger buffer hands over just the first 1024.
                audioData.limit(bufferReadResult)
                try {
                    recorder.recordSamples(audioData)
                } catch (e: Exception) {
                    // A failed write is only logged, and capture continues.
                    e.printStackTrace()
                }

            }
        }
        // Stop
        audioRecord!!.stop()
        audioRecord!!.release()
    }

    /**
     * 根据参数退出
     */
    fun quit(){
        // This only asks the loop to end after the read in progress returns; join the thread to
        // wait for release.
        this.runningFlag = false
    }
}
