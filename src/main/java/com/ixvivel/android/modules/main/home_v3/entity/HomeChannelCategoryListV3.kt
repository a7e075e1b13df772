/*
 * Wraps the nullable channel list from a category response.
 */
package com.ixvivel.android.modules.main.home_v3.entity

import com.pribevel.common.entity.BaseEntity

data class HomeChannelCategoryListV3(
    val channel_list: List<HomeChannelEntityV3>?
): BaseEntity {
}
