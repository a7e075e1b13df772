/*
 * Picks which VideoLink of a PlayBackEntity to play. A cached preference holding a definition name
 * and a level is tried first, by exact name and then by level. When that yields nothing, the
 * choice falls back on network type: the last link on Wi-Fi, otherwise the first link from
 * getDefaultVideoLink.
 */
package com.ixvivel.android.modules.playback.definition

import android.text.TextUtils
import com.pribevel.base.protocol.entity.PlayBackEntity
import app.util.CommonUtils
import com.ixvivel.android.common.helper.image.AppInitHelper
import com.ixvivel.android.common.utils.SharedPrefs

class VideoLinkSelector {
    fun selectVideoLink(entity: PlayBackEntity): PlayBackEntity.VideoLink? {
        var defaultDefinition = ""
        var defaultLevel = "0"
        // The cache is read as "name,level". For example "HD,2" gives definition HD and level 2.
        val definition = SharedPrefs.get("SP_PLAYBACK_DB").getStringOrDefault("KEY_PLAYBACK_DEFINITION_CACHE", "")
        try {
            defaultDefinition = definition.split(",")[0]
            defaultLevel = definition.split(",")[1]
            if (TextUtils.isEmpty(defaultDefinition) || (defaultDefinition == "null")) defaultDefinition = ""
            if (TextUtils.isEmpty(defaultLevel) || (defaultLevel == "null")) defaultLevel = "0"
        } catch (e: Exception) {
            // A value with no comma fails at index 1 and lands here. Clearing the definition skips
            // the whole preference path.
            defaultDefinition = ""
        }
        var tempVideoLink: PlayBackEntity.VideoLink? = null

        if (!TextUtils.isEmpty(defaultDefinition)) {
            for (i in 0 until entity.video_link.size) {
                if (defaultDefinition == entity.video_link[i].name) {
                    tempVideoLink = entity.video_link[i]
                    break
                }
            }
            // With no name match, links are scanned from the end for the first whose level does
            // not exceed the cached level. With levels [1, 2, 3] and cached level 2, the link at
            // index 1 is chosen.
            if (tempVideoLink == null) {
                val level = defaultLevel.toInt()
                for (j in entity.video_link.size - 1 downTo 0) {
                    if (level >= entity.video_link[j].level) {
                        tempVideoLink = entity.video_link[j]
                        break
                    }
                }
                if (tempVideoLink == null) {
                    tempVideoLink = null
                }
            }
        }
        if (tempVideoLink == null) {
            when {
                // Wi-Fi takes the last link. Mobile data and no connection both take the first.
                CommonUtils.isWifiConnected(AppInitHelper.getContext()) -> {
                    val vls = entity.video_link
                    if (vls != null && vls.isNotEmpty()) {
                        tempVideoLink =  vls[vls.size - 1]
                    }
                }
                CommonUtils.isMobileDataConnected(AppInitHelper.getContext()) -> {
                    tempVideoLink = getDefaultVideoLink(entity)
                }
                else -> {
                    tempVideoLink = getDefaultVideoLink(entity)
                }
            }
        }
        return tempVideoLink
    }

    fun getDefaultVideoLink(entity: PlayBackEntity?): PlayBackEntity.VideoLink? {
        if (entity != null) {
            val videoLinks = entity.video_link
            if (videoLinks != null && videoLinks.isNotEmpty()) {
                return videoLinks[0]
            }
        }
        return null
    }
}
