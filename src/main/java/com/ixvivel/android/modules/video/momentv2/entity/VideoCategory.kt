/*
 * A video category with a key, a type and a list of per-language text entries.
 */
package com.ixvivel.android.modules.video.momentv2.entity

import com.pribevel.common.entity.BaseEntity

data class VideoCategory(
        val category_key: String?,
        val category_type: String?,
        val lang: List<LanguageDetail>?
) : BaseEntity {
    /**
     * This is true only when category_type is exactly "game". A null type gives false.
     */
    fun isGame(): Boolean = category_type != null && category_type == "game"
}
