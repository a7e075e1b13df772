/*
 * Bundles one feedback submission: user, remark, category and pictures, along with device, OS, app
 * version, network and contact details.
 */
package com.ixvivel.android.protocols.entity

import com.pribevel.common.entity.BaseEntity

data class FeedbackV2Entity(
        val user_id: String?,
        val remark: String?,
        val category: String?,
        val pic: List<String>?,
        val os_platform: String?,
        val os_version: String?,
        val device_model: String?,
        val app_version: String?,
        val network: String?,
        val contact: String?
) : BaseEntity
