/*
 * Measures how long each short video is watched, reports that time to the server, and logs show
 * and click analytics. bindVideo starts a fresh WatchRecord and ExposureTracker for each video and
 * queues the previous record. onPlayerEvent turns player event types into start marks, time
 * accumulation and finishes. Queued records drain through flushPending one request at a time,
 * chained via the success callback, and onPageVisible triggers another drain.
 */
package com.ixvivel.android.modules.main.shortvideo.play

import app.analytics.AppLogger
import com.pribevel.common.entity.FailEntity
import com.ixvivel.android.common.helper.image.AppInitHelper
import com.ixvivel.android.modules.main.short_video_v2.entity.ShortVideoItem
import com.ixvivel.android.protocols.ShortVideoProtocol
import java.util.concurrent.LinkedBlockingDeque

/**
 * 短视频播放控制器
 */
class ShortVideoPlayController : CountDownCallback {

    /**
     * Records waiting to be uploaded. requesting keeps at most one reportViewTime call in flight.
     */
    private val pendingQueue = LinkedBlockingDeque<WatchRecord>()
    private val protocol = ShortVideoProtocol()
    private var currentVideo: ShortVideoItem? = null
    private var currentRecord: WatchRecord? = null
    private var exposureTracker: ExposureTracker? = null

    private var requesting = false

    /**
     * 上报播放时长记录
     */
    private fun flushPending() {
        if (pendingQueue.size <= 0 || requesting) {
            return
        }
        // poll returns null if another path emptied the queue.
        val record = pendingQueue.poll() ?: return
        // A zero-second record is dropped, and the drain stops there. Any later records wait for
        // the next trigger.
        if (record.getWatchedSeconds() <= 0) {
            return
        }
        requesting = true
        // momentPosition falls back to "home_moment" when null.
        protocol.reportViewTime(record.getVideoItem().v_id, record.getWatchedSeconds(),
                record.getVideoItem().duration, record.getVideoItem().author_id,
                record.getVideoItem().momentPosition ?: "home_moment",
            object : ShortVideoProtocol.ViewTimeCallback {
                // A failed record goes back to the tail of the queue. It is not retried until
                // flushPending runs again.
                override fun onFail(fail: FailEntity?) {
                    requesting = false
                    pendingQueue.offer(record)
                }

                override fun onSuccess() {
                    requesting = false
                    // Each success chains the next upload.
                    flushPending()
                }
            })
    }

    /**
     * Folds the elapsed time into the record and queues it. It then replaces it with a fresh
     * record for the same video, so a replay is counted separately.
     */
    private fun finishCurrent() {
        exposureTracker?.resume()
        currentRecord?.let {
            it.accumulateWatchTime()
            if (currentVideo != null) {
                pendingQueue.offer(it)
                flushPending()
                currentRecord = WatchRecord(currentVideo!!)
            }
        }
    }

    /**
     * The previous record is queued without calling accumulateWatchTime. Time since its last
     * markStart is only counted if it was already accumulated.
     */
    override fun bindVideo(videoItem: ShortVideoItem) {
        currentRecord?.let {
            pendingQueue.offer(it)
            flushPending()
        }
        currentVideo = videoItem
        currentRecord = WatchRecord(videoItem)
        exposureTracker = ExposureTracker()
    }

    /**
     * Event 3 marks the watch start and reports the end, and 4 adds the elapsed time. Events -1
     * and 7 both finish the record; -1 also reports an interrupt with extra.
     */
    override fun onPlayerEvent(eventType: Int, extra: Int) {
        when (eventType) {
            1 -> {
                exposureTracker?.reportStart(currentVideo)
            }
            -1 -> {
                finishCurrent()
                exposureTracker?.reportInterrupt(currentVideo, extra)
            }
            5 -> {
                exposureTracker?.pause()
            }
            3 -> {
                currentRecord?.markStart()
                exposureTracker?.reportEnd(currentVideo, extra)
            }
            4 -> {
                currentRecord?.accumulateWatchTime()
            }
            7 -> {
                finishCurrent()
            }
        }
    }

    override fun onPageVisible() {
        flushPending()
    }

    class ExposureTracker {

        private var lastStartTime: Long = 0
        private var showCount = 0
        private var resumed = true
        private var paused = false

        fun reportStart(videoItem: ShortVideoItem?) {
            lastStartTime = System.currentTimeMillis()
            videoItem?.let {
                AppLogger.recordManThematicVideoShow(AppInitHelper.getContext(), it.v_id)
            }
        }

        fun reportEnd(videoItem: ShortVideoItem?, extra: Int) {
            val now = System.currentTimeMillis()
            // Logs only when extra is 3 and at least 1 ms has passed since reportStart.
            if (lastStartTime >= 1 && now - 1 >= lastStartTime && extra == 3) {
                videoItem?.let {
                    AppLogger.recordManThematicVideoClick(AppInitHelper.getContext(), 0, now - lastStartTime, "", it.v_id)
                }
            }
        }

        fun reportInterrupt(videoItem: ShortVideoItem?, extra: Int) {
            val now = System.currentTimeMillis()
            if (lastStartTime >= 1 && now - 1 >= lastStartTime) {
                videoItem?.let {
                    // Interrupts log type 1 with extra as text. Ends log type 0 with an empty
                    // string.
                    AppLogger.recordManThematicVideoClick(AppInitHelper.getContext(), 1, now - lastStartTime, extra.toString(), it.v_id)
                }
            }
        }

        /**
         * A paused call clears the paused flag. Otherwise it clears resumed.
         */
        fun pause() {
            if (paused) {
                paused = false
            } else if (resumed) {
                resumed = false
            }
        }

        fun resume() {
            resumed = true
            showCount++
        }

    }

    class WatchRecord(private val videoItem: ShortVideoItem) {
        private var watchedSeconds: Long = 0
        private var startTime: Long = 0

        fun getVideoItem(): ShortVideoItem = videoItem

        fun getWatchedSeconds(): Long = watchedSeconds

        fun markStart() {
            startTime = System.currentTimeMillis()
        }

        fun accumulateWatchTime() {
            val now = System.currentTimeMillis()
            // startTime of 1 or more means markStart ran and its time has not yet been counted.
            // Resetting it to 0 makes a repeat call add nothing. Example: markStart at t and
            // accumulate at t+2500 adds 2 s, and the leftover 500 ms is dropped.
            if (startTime >= 1 && now - 1 >= startTime) {
                watchedSeconds += (now - startTime) / 1000
                startTime = 0
            }
        }
    }
}
