/*
 * Pairs a platform name, which PlatformAdapter matches without regard to case, with a location
 * string.
 */
package com.ixvivel.android.modules.splash

import com.pribevel.common.entity.BaseEntity

data class MorePlatformListItem(val name: String, val location: String) : BaseEntity
