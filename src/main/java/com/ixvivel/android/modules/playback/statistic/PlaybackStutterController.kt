package com.ixvivel.android.modules.playback.statistic

class PlaybackStutterController {

    private var stutterTracker: StutterTimer? = null

    /** 绑定 videoId 开始上报 */
    fun startTracking(vid: String) {
        // Release the old tracker first so its pending stutter is reported and its timer cancelled
        // before it is replaced.
        stutterTracker?.release()
        stutterTracker = StutterTimer(vid)
    }

    /** 忽略下一次卡顿开始 */
    fun pause() {
        stutterTracker?.setIgnoreNextToggle(true)
    }

    /** 停止并释放 */
    fun stop() {
        // The tracker is cleared, so later events do not reach the released instance.
        stutterTracker?.release()
        stutterTracker = null
    }

    /** 转发 Player 状态事件 */
    fun onStateChanged(state: Int, vid: String, isPlaying: Boolean) {
        when (state) {
            -1 -> stutterTracker?.resume()
            // State 2 swaps in a fresh tracker for vid, the same as startTracking.
            2 -> {
                stutterTracker?.release()
                stutterTracker = StutterTimer(vid)
            }
            5 -> stutterTracker?.markStall()
            4, 6 -> stutterTracker?.setBuffering(isPlaying)
            7 -> stutterTracker?.resume()
            3 -> stutterTracker?.pause()
        }
    }
}
