/*
 * The author of a comment: a numeric id plus a login name and avatar, either of which may be null.
 */
package com.ixvivel.android.modules.video.momentv2.entity

import com.pribevel.common.entity.BaseEntity

data class CommentUser(
        val user_id: Int, var loginname: String?, var avatar: String?
) : BaseEntity
