/*
 * Queues drawing work onto one shared single-thread executor, so tasks run one at a time in
 * submission order. The executor lives in the companion object, not the instance. Once
 * releaseThreadPool has shut it down, addDrawWork replaces it with a fresh one.
 */
package com.obtafen.sdk.brush

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class DrawThreadTool private constructor() {


    /**
     * 单任务线程，保证绘制顺序。
     * 线程池被关闭后，再次添加任务时会重建线程池。
     */
    companion object {
        val instance: DrawThreadTool by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            DrawThreadTool()
        }

        private var executors: ExecutorService = Executors.newSingleThreadExecutor()
        fun addDrawWork(work: Runnable) {
            if (executors.isShutdown)
                executors = Executors.newSingleThreadExecutor()
            executors.submit(work)
        }

        fun releaseThreadPool() {
            if (!executors.isShutdown)
                executors.shutdown()
        }
    }


}
