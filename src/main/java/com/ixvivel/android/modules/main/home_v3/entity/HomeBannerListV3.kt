/*
 * Holds home banner response data: an optional string-to-string map and an optional list of
 * banners.
 */
package com.ixvivel.android.modules.main.home_v3.entity

import com.pribevel.common.entity.BaseEntity
import com.ixvivel.android.protocols.entity.BannerEntity

data class HomeBannerListV3(
    var cr_icon_map: HashMap<String, String>?,
    var models: List<BannerEntity>? = null
): BaseEntity {
}
