/*
 * Receives download events for one skin package enqueued by ThemeSkinLoader. It forwards them to
 * the activity, reached by casting the loader's applyCallback to ThemeSelectListener, so that
 * callback must be that type. On completion it copies the file from skinPath into the skin
 * manager's directory at tempPath, loads it by name, and fires onThemeSelected to save the theme
 * and close the screen.
 */
package com.ixvivel.android.modules.me.theme_v2

import android.view.View
import com.pribevel.android.R
import com.pribevel.common.manager.downloader.DownloadListener
import com.pribevel.common.manager.downloader.Downloadable
import com.ixvivel.android.protocols.entity.Theme
import kotlinx.android.synthetic.main.nn_activity_change_theme_layout_v2.*
import skin.support.SkinCompatManager as SkinManager

internal class SkinDownloadListener(private val skinLoader: ThemeSkinLoader, private val theme: Theme, private val skinPath: String, private val tempPath: String, private val skinName: String) : DownloadListener() {

    override fun onComplete(downloadable: Downloadable?) {
        if (skinLoader.applyCallback != null) {
            (skinLoader.applyCallback as ThemeSelectListener).activity.updateDownloadProgress(100)
        }
        // Copy happens before loading because loadSkin gets only the file name, and tempPath
        // points into the skin directory that the name is resolved in.
        skinLoader.copyFile(skinPath, tempPath)
        SkinManager.getInstance().loadSkin(skinName + ".skin", null, Int.MAX_VALUE)
        skinLoader.applyCallback?.onThemeSelected(theme)
    }

    override fun onStatus(first: Long, downloaded: Long, total: Long) {
        // Long arithmetic multiplies before dividing, so 512 of 2048 bytes gives 25 rather than 0.
        val progress = downloaded * 100 / total
        if (skinLoader.applyCallback != null) {
            (skinLoader.applyCallback as ThemeSelectListener).activity.updateDownloadProgress(progress.toInt())
        }
    }

    /**
     * Closes the dialog, shows the retry view and hides the confirm image, so the user must pick
     * an icon again to retry.
     */
    override fun onError(downloadable: Downloadable?, throwable: Throwable?) {
        if (skinLoader.applyCallback != null) {
            val activity = (skinLoader.applyCallback as ThemeSelectListener).activity
            activity.dismissDialog()
            activity.showLoadFailed()
            activity.nn_title_bar.findViewById<View>(R.id.iv_right_action_img).visibility = View.GONE
        }
    }

}
