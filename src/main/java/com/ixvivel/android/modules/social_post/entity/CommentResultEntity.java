/*
 * Holds the server's reply after a comment is posted: its id, display text, level, creation time
 * and comment count.
 */
package com.ixvivel.android.modules.social_post.entity;

import com.pribevel.common.entity.BaseEntity;

public class CommentResultEntity implements BaseEntity {

    public String show_content;
    public String create_time_str;
    public String new_comment_id;
    public long comment_count;
    public long level;
    public long create_time_mills;

}
