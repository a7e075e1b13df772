/*
 * Holds one hot word entry as a base entity, with nullable title, country and url and integer
 * codes for sort, icon, category, user and live types.
 */
package com.ixvivel.android.modules.main.search_v3.entity

import com.pribevel.common.entity.BaseEntity

data class HotWordEntity(val title: String?, val country: String?, val sort: Int, val hot_icon: Int, val category: Int, val user_id: Int,
						 val url: String?, val anchor_live: Int,
						 val live_type: Int, val live_subtype: Int, val screen_type: Int) : BaseEntity
