/*
 * Holds one video's id plus its title, cover, url and device_model, each defaulting to an empty
 * string.
 */
package com.ixvivel.android.modules.playback.player

import com.pribevel.common.entity.BaseEntity

data class VideoItem(
    var vId: String,
    var title: String = "",
    var cover: String = "",
    var url: String = "",
    var device_model: String = ""

) : BaseEntity
