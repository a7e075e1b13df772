/*
 * Carries two integer flags, is_show_entry and is_show_badge, both defaulting to 0.
 */
package com.ixvivel.android.modules.recharge.first_topup

import com.pribevel.common.entity.BaseEntity

data class FirstTopupEntity(val is_show_entry: Int = 0,
                            val is_show_badge: Int = 0): BaseEntity
