/*
 * The music attached to a video, holding only a name that may be null.
 */
package com.ixvivel.android.modules.video.momentv2.entity

import com.pribevel.common.entity.BaseEntity

data class MusicInfo(
        val name: String?
) : BaseEntity
