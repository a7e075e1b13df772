/*
 * The details of one video: link, cover picture, title, size, publish time, author profile and
 * optional music. The follow, like and favorite flags are Ints. These flags and the view, comment,
 * like and fan counts are var, so they can be updated in place.
 */
package com.ixvivel.android.modules.video.momentv2.entity

import com.pribevel.common.entity.BaseEntity

data class VideoDetailInfo(
        val v_id: String?
        , val video_pic: String?
        , val author_name: String?
        , val author_type: Int
        , val author_avatar: String?
        , val video_link: String?
        , val title: String?
        , val author_id: Long
        , val width: Int
        , val height: Int
        , var is_followed: Int
        , var liked_nums: Int
        , var is_liked: Int
        , var view_nums: Int
        , var comment_nums: Int
        , var author_fans: Int
        , val publish_time: Long
        , val author_video_num: Int
        , var is_favorite: Int
        , val music_info: MusicInfo?
) : BaseEntity
