/*
 * Plain data holder for one social notification. It carries ids for the post and comment it refers
 * to, and flat copies of the sender's and receiver's user id, login name, level and avatar. Every
 * field is public and also has a getter and setter. The eighteen-argument constructor sets all
 * fields in declaration order; the no-argument one leaves id and strings null and numbers 0.
 */
package com.ixvivel.android.database.entity;

/**
 * A comment or like on one of the user's social posts, kept in SOCIAL_MESSAGE. hasRead 0 is unread,
 * 1 read.
 */
public class SocialMessage {

    /**
     * Boxed so it can be null. All other numeric fields are primitives and read 0 until set.
     */
    private Long id;
    public String msg_id;
    public int ownerId;
    public int hasRead;
    public String post_id;
    public int type;
    public String comment_id;
    public String content;
    public String pic;
    public long create_at;
    /**
     * The sender_* and receiver_* groups mirror each other field for field, and both are stored on
     * the message itself rather than as a reference to a separate user object.
     */
    public int sender_user_id;
    public String sender_loginname;
    public int sender_level;
    public String sender_avatar;
    public int receiver_user_id;
    public String receiver_loginname;
    public int receiver_level;
    public String receiver_avatar;

    /**
     * Arguments follow field order exactly. Swapping a same-typed pair, such as sender_user_id
     * with receiver_user_id or sender_level with receiver_level, still compiles, so keep every
     * call site in step with this order.
     */
    public SocialMessage(Long id, String msg_id, int ownerId, int hasRead, String post_id, int type, String comment_id, String content, String pic, long create_at, int sender_user_id, String sender_loginname, int sender_level, String sender_avatar, int receiver_user_id, String receiver_loginname, int receiver_level, String receiver_avatar) {
        this.id = id;
        this.msg_id = msg_id;
        this.ownerId = ownerId;
        this.hasRead = hasRead;
        this.post_id = post_id;
        this.type = type;
        this.comment_id = comment_id;
        this.content = content;
        this.pic = pic;
        this.create_at = create_at;
        this.sender_user_id = sender_user_id;
        this.sender_loginname = sender_loginname;
        this.sender_level = sender_level;
        this.sender_avatar = sender_avatar;
        this.receiver_user_id = receiver_user_id;
        this.receiver_loginname = receiver_loginname;
        this.receiver_level = receiver_level;
        this.receiver_avatar = receiver_avatar;
    }

    /**
     * Every field keeps its Java default, so a message built here has hasRead 0 and create_at 0
     * until they are set.
     */
    public SocialMessage() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public int getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(int ownerId) {
        this.ownerId = ownerId;
    }

    public int getHasRead() {
        return hasRead;
    }

    /**
     * Accepts any int; nothing here limits hasRead to 0 or 1.
     */
    public void setHasRead(int hasRead) {
        this.hasRead = hasRead;
    }

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public long getCreate_at() {
        return create_at;
    }

    public void setCreate_at(long create_at) {
        this.create_at = create_at;
    }

    public int getSender_user_id() {
        return sender_user_id;
    }

    public void setSender_user_id(int sender_user_id) {
        this.sender_user_id = sender_user_id;
    }

    public String getSender_loginname() {
        return sender_loginname;
    }

    public void setSender_loginname(String sender_loginname) {
        this.sender_loginname = sender_loginname;
    }

    public int getSender_level() {
        return sender_level;
    }

    public void setSender_level(int sender_level) {
        this.sender_level = sender_level;
    }

    public String getSender_avatar() {
        return sender_avatar;
    }

    public void setSender_avatar(String sender_avatar) {
        this.sender_avatar = sender_avatar;
    }

    public int getReceiver_user_id() {
        return receiver_user_id;
    }

    public void setReceiver_user_id(int receiver_user_id) {
        this.receiver_user_id = receiver_user_id;
    }

    public String getReceiver_loginname() {
        return receiver_loginname;
    }

    public void setReceiver_loginname(String receiver_loginname) {
        this.receiver_loginname = receiver_loginname;
    }

    public int getReceiver_level() {
        return receiver_level;
    }

    public void setReceiver_level(int receiver_level) {
        this.receiver_level = receiver_level;
    }

    public String getReceiver_avatar() {
        return receiver_avatar;
    }

    public void setReceiver_avatar(String receiver_avatar) {
        this.receiver_avatar = receiver_avatar;
    }
}
