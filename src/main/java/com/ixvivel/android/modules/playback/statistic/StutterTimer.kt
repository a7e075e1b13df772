/*
 * Measures playback stalls for one video and reports them in windows. A countdown timer started at
 * construction calls reportStutter every minute. markStall opens a stall, and accumulateStutter
 * adds its elapsed time to the current window. reportStutter logs the window length, stall count
 * and stalled time, then zeroes the counters. pause, setBuffering and release end or flush the
 * window, and release cancels the timer.
 */
package com.ixvivel.android.modules.playback.statistic

import android.util.Log
import app.analytics.AppLogger
import com.ixvivel.android.common.helper.image.AppInitHelper
import com.ixvivel.android.modules.main.shortvideo.play.CustomCountDownTimer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 定时上报播放卡顿用倒计时器
 */

class StutterTimer(vId: String) {
    private var videoId = vId
    /**
     * Zero means no stall is open.
     */
    private var stallStartMillis: Long = 0
    private val maxIntervalMillis: Long = 60 * 1000
    private var lastTickMillis: Long = 0
    private var timer: CustomCountDownTimer? = null
    private var totalStutterMillis: Long = 0
    private var stutterCount = 0
    private var pendingFirstStall = true

    init {
        timer = object : CustomCountDownTimer(20 * 60 * 60 * 1000, 60 * 1000) {
            override fun onTick(millisUntilFinished: Long) {
                reportStutter()
            }
        }
        timer?.start()
        lastTickMillis = System.currentTimeMillis()
    }

    private var ignoreNextToggle = false

    fun resume() {
        pendingFirstStall = true
        reportStutter()
    }

    fun setIgnoreNextToggle(ignore: Boolean) {
        ignoreNextToggle = ignore
    }

    /**
     * pendingFirstStall and ignoreNextToggle each swallow one call. ignoreNextToggle is checked
     * first, so with both set the third call is the first to open a stall.
     */
    fun markStall() {
        when {
            ignoreNextToggle -> {
                ignoreNextToggle = false
            }
            pendingFirstStall -> {
                pendingFirstStall = false
            }
            else -> {
                stallStartMillis = System.currentTimeMillis()
            }
        }
    }

    fun release() {
        reportStutter()
        timer?.cancel()
    }

    fun reportStutter() {
        accumulateStutter(false)
        var timeSpace = System.currentTimeMillis() - lastTickMillis
        lastTickMillis = System.currentTimeMillis()
        // Nothing is logged for a window without stall time, but the counters are cleared either
        // way. Example: a 90 s window with 70 s stalled reports timeSpace 60000 and total 60000.
        if (totalStutterMillis > 0 && timeSpace > 0) {
            if (timeSpace > maxIntervalMillis) {
                timeSpace = maxIntervalMillis
            }
            if (totalStutterMillis > timeSpace) {
                totalStutterMillis = timeSpace
            }
            Log.e("xxx", "totalStutterTime=" + totalStutterMillis)
            Log.e("xxx", "timeSpace=" + timeSpace)
            AppLogger.logEvent2(
                AppInitHelper.getContext(),
                videoId,
                timeSpace.toString(),
                stutterCount.toString(),
                totalStutterMillis.toString(),
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())
            )
        }
        totalStutterMillis = 0
        stutterCount = 0
    }

    fun pause() {
        if (timer?.isPaused == true) {
            timer?.resume()
        }
        if (pendingFirstStall) {
            pendingFirstStall = false
        }
        if (ignoreNextToggle) {
            ignoreNextToggle = false
        }
        accumulateStutter(true)
    }

    fun setBuffering(buffering: Boolean) {
        accumulateStutter(true)
        if (!buffering) {
            reportStutter()
        }
        timer?.pause()
    }

    /**
     * reset true closes the stall. false restarts its clock at now, so a stall still open at a
     * report carries into the next window. Each call with an open stall counts one more stall.
     */
    private fun accumulateStutter(reset: Boolean) {
        if (stallStartMillis > 0) {
            val now = System.currentTimeMillis()
            totalStutterMillis += now - stallStartMillis
            stallStartMillis = if (reset) 0 else now
            stutterCount++
        }
    }

}
