package com.obtafen.sdk.widget

/**
 * 进度条
 */
interface IPlayProgress {
    /**
     * 最大进度值
     */
    fun maxProgress(maxProgress: Int)

    /**
     * 当前进度
     * @param progress
     */
    fun progress(progress: Int)
}
