/*
 * Describes one skin whose preview holds several strings; every field can be reassigned.
 */
package com.ixvivel.android.protocols.entity

import com.pribevel.common.entity.BaseEntity

data class Theme(var skin_id: Int, var icon: String, var preview: MutableList<String>, var pkg_add: String, var is_default: Int) : BaseEntity
