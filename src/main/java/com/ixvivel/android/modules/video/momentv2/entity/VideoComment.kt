/*
 * A comment on a video with its ids, body and creation time. The like flag, counters and user info
 * are var, so they can be changed on the existing object.
 */
package com.ixvivel.android.modules.video.momentv2.entity

import com.pribevel.common.entity.BaseEntity

data class VideoComment(
        val comment_id: String?, val body: String?
        , val user_id: Int, val content_user_id: Int
        , var is_liked: Int, var liked_nums: Int, var comment_nums: Int
        , val create_ts: Long, var user_info: CommentUser?
) : BaseEntity
