/*
 * Reads a post comment message by hand: fromJson returns a wrapper whose data is built from the
 * msg_data object, with the sender and receiver nested objects flattened into sender* and
 * receiver* fields of one CommentInfo. Keys are snake_case, and missing keys give org.json
 * defaults, an empty string or zero.
 */
package com.ixvivel.android.websocket.message_center.entity;

import org.json.JSONObject;

public class PostCommentMsg {
    public CommentInfo data;

    /**
     * Flat holder for one comment; sender and receiver details come from separate nested objects
     * in the JSON but live side by side here.
     */
    public static class CommentInfo {
        public String commentId;

        public int type;

        public long createAt;

        /**
         * The four sender fields come from the sender object's user_id, loginname, level and
         * avatar keys; without that object the ints stay 0 and the strings null.
         */
        public int senderUserId;

        public String senderLoginname;

        public int senderLevel;

        public String senderAvatar;

        public String content;

        public String pic;

        public String postId;

        /**
         * Filled like the sender fields but from the receiver object, with the same defaults when
         * it is missing.
         */
        public int receiverUserId;

        public String receiverLoginname;

        public int receiverLevel;

        public String receiverAvatar;
    }


    public static PostCommentMsg fromJson(JSONObject json) {
        PostCommentMsg data = null;
        // A non-null json always yields a wrapper, but its data is left null when msg_data is
        // absent or not an object, so both levels need checking.
        if (null != json) {
            data = new PostCommentMsg();
            String cmd = json.optString("cmd");
            int type = json.optInt("type");
            int rst = json.optInt("rst");
            JSONObject msgDataJSON = json.optJSONObject("msg_data");
            if (null != msgDataJSON) {
                CommentInfo comment = new CommentInfo();
                comment.postId = msgDataJSON.optString("post_id");
                comment.type = msgDataJSON.optInt("type");
                comment.commentId = msgDataJSON.optString("comment_id");
                comment.content = msgDataJSON.optString("content");
                comment.pic = msgDataJSON.optString("pic");
                // Read as a long, so a large create_at number fits without truncation.
                comment.createAt = msgDataJSON.optLong("create_at");

                JSONObject senderJSON = msgDataJSON.optJSONObject("sender");
                if (null != senderJSON) {
                    comment.senderUserId = senderJSON.optInt("user_id");
                    comment.senderLoginname = senderJSON.optString("loginname");
                    comment.senderLevel = senderJSON.optInt("level");
                    comment.senderAvatar = senderJSON.optString("avatar");
                }

                JSONObject receiverJSON = msgDataJSON.optJSONObject("receiver");
                if (null != receiverJSON) {
                    comment.receiverUserId = receiverJSON.optInt("user_id");
                    comment.receiverLoginname = receiverJSON.optString("loginname");
                    comment.receiverLevel = receiverJSON.optInt("level");
                    comment.receiverAvatar = receiverJSON.optString("avatar");
                }
                data.data = comment;
            }
        }
        return data;
    }

}
