/*
 * Holds one user's push and in-box message settings, keyed by user id and FCM id and stored as int
 * flags. toString prints every field for logging.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

public class PushConfigEntity implements BaseEntity {
    public int user_id;
    public String fcm_id;
    /**
     * The three *_msg flags cover in-box messages and the *_push flags cover device pushes, so the
     * same event can be switched separately in each channel.
     */
    public int close_video_liked_msg; // 视频被点赞                  //收信
    public int close_video_comment_msg; // 视频被评论(以及回复评论)  //收信
    public int close_new_friend_msg; // 有新关注                    //收信
    public int close_video_liked_push; // 视频被点赞
    public int close_video_comment_push; // 视频被评论(以及回复评论)
    public int close_all_live_push; // 所有推送提醒关闭
    public int do_not_disturb; // 夜间免打扰
    public int sup_new_live_push;


    /**
     * Fields are printed in declaration order; only fcm_id is quoted, and the int flags are
     * printed as raw numbers.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PushConfigEntity{");
        sb.append("user_id=").append(user_id);
        sb.append(", fcm_id='").append(fcm_id).append('\'');
        sb.append(", close_video_liked_msg=").append(close_video_liked_msg);
        sb.append(", close_video_comment_msg=").append(close_video_comment_msg);
        sb.append(", close_new_friend_msg=").append(close_new_friend_msg);
        sb.append(", close_video_liked_push=").append(close_video_liked_push);
        sb.append(", close_video_comment_push=").append(close_video_comment_push);
        sb.append(", close_all_live_push=").append(close_all_live_push);
        sb.append(", do_not_disturb=").append(do_not_disturb);
        sb.append(", sup_new_live_push=").append(sup_new_live_push);
        sb.append('}');
        return sb.toString();
    }
}
