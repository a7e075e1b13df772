/*
 * Applies a non-default theme's skin package, naming each file by md5(pkg_add) plus ".skin". A
 * file already in the skin manager's directory is loaded directly. Otherwise the package is
 * downloaded to a "skins" folder under the storage root, and SkinDownloadListener copies it into
 * the skin directory and loads it.
 */
package com.ixvivel.android.modules.me.theme_v2

import android.content.Context
import app.download.DownloadManager
import app.util.CommonUtils
import com.pribevel.common.utils.FileUtils
import com.pribevel.common.utils.StorageUtils
import com.ixvivel.android.protocols.base.DispatcherUrls
import com.ixvivel.android.protocols.entity.Theme
import java.io.File
import skin.support.SkinCompatManager as SkinManager
import skin.support.utils.SkinFileUtils

class ThemeSkinLoader(private val context: Context) {

    /**
     * Overwritten by every applySkin call. The download listener reads it when events arrive, so
     * events from an earlier download reach the latest callback.
     */
    internal var applyCallback: ThemeApplyCallback? = null

    fun applySkin(chooseTheme: Theme, callback: ThemeApplyCallback?) {
        applyCallback = callback
        val skinDirPath = SkinFileUtils.getSkinDir(context)
        val skinDir = File(skinDirPath, CommonUtils.md5(chooseTheme.pkg_add) + ".skin")
        // 换肤用过的主题，直接重用
        val exits = if (skinDir.exists() && skinDir.length() > 0) {
            SkinManager.getInstance().loadSkin(skinDir.name, null, Int.MAX_VALUE)
            true
        } else {
            false
        }
        // On a cache hit the callback runs synchronously, before applySkin returns.
        if (exits && callback != null) {
            callback.onThemeSelected(chooseTheme)
        }
        // 没有用过则新下载
        if (!exits) {
            val url = DispatcherUrls.resolveFileUrl(chooseTheme.pkg_add)
            val path = StorageUtils.getRootDir()
            val externalDir = File(path, "skins")
            if (!externalDir.exists()) {
                externalDir.mkdirs()
            }
            val themeName = CommonUtils.md5(chooseTheme.pkg_add)
            // Download target outside the skin directory. tempSkinPath is where the listener
            // copies it so the skin manager can load it by name.
            val skinPath = externalDir.absolutePath + "/" + themeName + ".skin"
            val tempSkinPath = skinDirPath + "/" + themeName + ".skin"
            DownloadManager.getInstance().enqueue(url, skinPath, SkinDownloadListener(this, chooseTheme, skinPath, tempSkinPath, themeName))
        }
    }

    /**
     * Used by SkinDownloadListener after a download completes.
     */
    internal fun copyFile(srcPath: String, destPath: String) {
        FileUtils.copyFile(srcPath, destPath)
    }

    interface ThemeApplyCallback {
        fun onThemeSelected(theme: Theme)
    }

}
