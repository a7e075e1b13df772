/*
 * Manages emotion image files under the app files dir in emoji/default/ and emoji/host/, builds
 * each emotion's target path and starts downloads. saveEmotionCount must set the pending counter
 * before type-1 downloads are enqueued; each such download decrements it on completion or error,
 * and the one that reaches zero posts event 8328. A version kept in live-room prefs decides when
 * the default directory is cleared, and resetEmotionCache clears everything and sets that version
 * back to 0.
 */
package com.pribevel.subscribe.emotion

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.alibaba.android.arouter.launcher.ARouter
import app.storage.FileCache
import app.core.AppContext
import app.download.DownloadManager
import app.prefs.PrefsProvider
import com.pribevel.base.protocol.entity.SubEmotion
import com.pribevel.common.event.EventWrapper
import com.pribevel.common.manager.downloader.DownloadListener
import com.pribevel.common.manager.downloader.Downloadable
import com.pribevel.common.provider.CommonService
import com.pribevel.common.utils.FileUtils
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

object SubEmotionManager : FileCache() {
    private var defaultEmotionDir : String
    private var hostEmotionDir : String
    /**
     * Prefs key holding the last applied default emotion version.
     */
    private var versionKey = "DEFAULT_EMOTION_VERSION_KEY"
    /**
     * Tracked downloads still pending; set by saveEmotionCount and decremented only by downloads
     * started with type 1.
     */
    private val downloadCount : AtomicInteger = AtomicInteger(0)
    init {
        val path = StringBuilder().append(AppContext.getContext().filesDir.absolutePath).append(File.separator).append("emoji").toString()
        defaultEmotionDir = StringBuilder().append(path).append("/default/").toString()
        hostEmotionDir = StringBuilder().append(path).append("/host/").toString()
        FileUtils.recreateDir(defaultEmotionDir, 0)
        FileUtils.recreateDir(hostEmotionDir, 0)
    }

    /**
     * Names supplied to the FileCache base class.
     */
    override fun getDirName(): String = "json_cache"

    override fun getFileName(): String = "default_emotion.txt"

    fun resetEmotionCache(context : Context) {
        clearCache(context)
        FileUtils.clearDirectory(defaultEmotionDir)
        FileUtils.clearDirectory(hostEmotionDir)
        // Storing 0 means the next checkDefaultEmotionVersion call with any positive version
        // clears the default directory again.
        PrefsProvider.getLiveRoomPrefs().put(AppContext.getContext(), versionKey, 0)
    }


    override fun onLoaded(cacheJson: String, cacheFilePath: String) {
        // The loaded cache is not used here
    }

    @JvmStatic
    fun saveEmotionCount(emotions : List<SubEmotion>?) {
        Log.e("subscribe", "saveEmotionCount")
        // Reset first so a count from an earlier list does not carry over; a null or empty list
        // leaves it at 0.
        downloadCount.set(0)
        emotions?.let {
            if (it.isEmpty()) {
                return
            }
            for (item in it) {
                // Only items whose isIllegal() is false are counted, so type-1 downloads should be
                // started for exactly these items for the zero event to line up.
                if (!item.isIllegal()) {
                    downloadCount.incrementAndGet()
                }
            }
        }
    }

    @JvmStatic
    fun getDefaultEmotionPath(emotion: SubEmotion) : String {
        val type = if (!TextUtils.isEmpty(emotion.pic_type)) {
            StringBuilder().append('.').append(emotion.pic_type).toString()
        } else {
            ".png"
        }
        // For id 5 and pic_type "gif" this gives emoji/default/5.gif under the files dir; an empty
        // pic_type gives 5.png.
        val path = StringBuilder().append(defaultEmotionDir).append(emotion.id).append(type).toString()
        return path
    }

    @JvmStatic
    fun getHostEmotionPath(roomId: Int, emotion: SubEmotion) : String {
        val type = if (!TextUtils.isEmpty(emotion.pic_type)) {
            StringBuilder().append('.').append(emotion.pic_type).toString()
        } else {
            ".png"
        }
        // Host files sit in a per-room subfolder, e.g. room 100 and id 5 give
        // emoji/host/100/5.png.
        val path = StringBuilder().append(hostEmotionDir).append(roomId).append("/").append(emotion.id).append(type).toString()
        return path
    }

    @JvmStatic
    fun downloadEmotion(emotionPic : String, targetPath : String, type : Int) {
        if (TextUtils.isEmpty(targetPath)) {
            return
        }
        val mService = ARouter.getInstance().navigation(CommonService::class.java)
        mService?.let {
            // If the service is missing or the resolved URL is empty, nothing is enqueued and the
            // counter is left unchanged.
            val url = it.resolveFileUrl(emotionPic)
            if (!TextUtils.isEmpty(url)) {
                DownloadManager.getInstance().enqueue(url, targetPath, object : DownloadListener() {
                    override fun onError(d: Downloadable, error: Throwable) {
                        // Errors count the same as completions, so the event means all tracked
                        // downloads ended, not that they succeeded.
                        if (type == 1) {
                            if (downloadCount.decrementAndGet() == 0) {
                                EventBus.getDefault().post(EventWrapper<Any>(8328))
                            }
                        }
                    }

                    override fun onComplete(d: Downloadable) {
                        if (type == 1) {
                            if (downloadCount.decrementAndGet() == 0) {
                                EventBus.getDefault().post(EventWrapper<Any>(8328))
                            }
                        }
                    }
                })
            }
        }
    }

    @JvmStatic
    fun buildCachePath() {
        FileUtils.clearDirectory(defaultEmotionDir)
    }

    @JvmStatic
    fun clearHostEmotionFiles() {
        FileUtils.clearDirectory(hostEmotionDir)
    }

    @JvmStatic
    fun checkDefaultEmotionVersion(version : Int) {
        Log.e("subscribe", "checkDefaultEmotionVersion")
        val oldVersion = PrefsProvider.getLiveRoomPrefs().get(AppContext.getContext(), versionKey, 0) as Int
        // Stored 3 and version 4 clears the default directory and stores 4; an equal or lower
        // version does nothing.
        if (version > oldVersion) {
            buildCachePath()
            PrefsProvider.getLiveRoomPrefs().put(AppContext.getContext(), versionKey, version)
        }
    }
}
