/*
 * A text paired with a location string, and both may be null.
 */
package com.ixvivel.android.modules.video.momentv2.entity

import com.pribevel.common.entity.BaseEntity

data class LanguageDetail(val location: String?, val text: String?) : BaseEntity
