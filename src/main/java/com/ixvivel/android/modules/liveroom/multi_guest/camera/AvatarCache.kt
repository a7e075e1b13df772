/*
 * Caches the signed-in user's avatar as an in-memory bitmap, backed by a PNG in the cache
 * directory named after the user id. loadAvatar tries three sources in order: the bitmap in
 * memory, then the file, then a download of the session's avatar URL into that file. The memory
 * and file paths end in getCachedAvatar, as does a finished download. getCachedAvatar hands over
 * the bitmap or, if there is none, wipes the cache and reports an error. The bitmap is shared
 * state that both loadAvatar and the download listener write. Download results reach the callback
 * through a main-looper handler.
 */
package com.ixvivel.android.modules.liveroom.multi_guest.camera

import android.content.Context
import android.graphics.Bitmap
import android.os.Looper
import android.text.TextUtils
import app.download.DownloadManager
import app.session.UserSession
import com.pribevel.common.manager.downloader.DownloadListener
import com.pribevel.common.manager.downloader.Downloadable
import com.pribevel.common.utils.CommonUtil
import com.pribevel.common.utils.FileUtils
import com.pribevel.common.utils.StorageUtils
import com.ixvivel.android.common.helper.WeakHandler
import com.ixvivel.android.common.helper.AppHelper
import java.io.File

// Keeps the current user's avatar bitmap, backed by a PNG file in the cache directory.
object AvatarCache {

    private val mainHandler = WeakHandler(Looper.getMainLooper())

    private var avatarBitmap: Bitmap? = null

    private fun getAvatarPath(context: Context?): String {
        // With no context the path is empty, so clearAvatar skips deleting and returns false.
        context ?: return ""
        val userId = UserSession.getUserId()
        val dir = StorageUtils.getCacheDirectory(context, true)
        return dir.absolutePath + File.separator + userId + ".png"
    }

    fun loadAvatar(context: Context?, callback: AvatarLoadCallback?) {
        // A recycled bitmap is not reused; it falls through to decoding the file again.
        if (avatarBitmap != null && avatarBitmap?.isRecycled == false) {
            getCachedAvatar(callback)
            return
        }

        val filePath = getAvatarPath(context)
        if (FileUtils.isNonEmptyFile(filePath)) {
            // If decoding yields null, getCachedAvatar deletes the file, so the next load
            // downloads it again.
            avatarBitmap = CommonUtil.decodeBitmapFile(filePath)
            getCachedAvatar(callback)
            return
        }

        val avatarUrl = UserSession.getAvatar()
        if (TextUtils.isEmpty(avatarUrl)) {
            callback?.onAvatarError("avatar url is null")
            return
        }

        // Removes any empty leftover at the path before the download writes there.
        FileUtils.forceDelete(filePath)
        DownloadManager.getInstance().enqueue(avatarUrl, filePath, false, AvatarDownloadListener(filePath, callback, avatarUrl))
    }

    fun getCachedAvatar(callback: AvatarLoadCallback?) {
        if (avatarBitmap != null) {
            callback?.onAvatarLoaded(avatarBitmap!!)
        } else {
            // Clearing also deletes the PNG, so a bad file is not decoded on the next call.
            clearAvatar(AppHelper.getContext())
            callback?.onAvatarError("bitmap is null")
        }
    }

    fun clearAvatar(context: Context?): Boolean {
        if (avatarBitmap != null) {
            avatarBitmap?.recycle()
            avatarBitmap = null
        }
        val filePath = getAvatarPath(context)
        if (TextUtils.isEmpty(filePath)) {
            return false
        }
        // Also false when no file exists at the path.
        return File(filePath).delete()
    }

    interface AvatarLoadCallback {
        fun onAvatarLoaded(avatar: Bitmap)

        fun onAvatarError(reason: String)
    }

    class AvatarDownloadListener(
        private val filePath: String,
        private val callback: AvatarLoadCallback?,
        private val avatarUrl: String
    ) : DownloadListener() {

        override fun onComplete(task: Downloadable) {
            avatarBitmap = CommonUtil.decodeBitmapFile(filePath)

            mainHandler.post {
                getCachedAvatar(callback)
            }
            // The finished entry is stopped by its URL, after the result has been posted.
            DownloadManager.getInstance().stop(avatarUrl)
        }

        override fun onError(task: Downloadable, e: Throwable) {
            // Only the memory bitmap is dropped; the file at the path is left as it is.
            avatarBitmap = null
            mainHandler.post {
                callback?.onAvatarError(e.toString())
            }
        }
    }
}
