/*
 * Holds one chat message: sender and receiver ids, the owning user, the conversation it belongs
 * to, type, content, time, read flag and state. Identity is the uuid string alone: equals and
 * hashCode both use it, so two instances with the same uuid count as one message in sets, maps and
 * list lookups even when every other field differs. Two public boolean fields sit outside the
 * constructor and have no accessors.
 */
package com.ixvivel.android.database.entity;

import com.pribevel.common.entity.BaseEntity;

public class CMessage implements BaseEntity {

    private Long id;
    private String uuid;
    private int ownerId;//自己的ID
    private int conversationIdentity;
    private int conversationType;//会话类型
    private int msgType;
    private String content;
    private int fromId, toId;

    /**
     * Boxed Long, so a message may have no time; callers that unbox it must handle null.
     */
    private Long time;
    private int hasRead;
    private int state;
    private String fromName;
    private int bottomTips;

    /**
     * Set by neither constructor, so every new instance starts with both flags false until a
     * caller assigns them.
     */
    public boolean isShowFollowLayout;
    public boolean isTimeLabelShow;

    /**
     * Takes every field except the two public flags, in declaration order.
     */
    public CMessage(Long id, String uuid, int ownerId, int conversationIdentity, int conversationType, int msgType, String content, int fromId, int toId, Long time, int hasRead, int state, String fromName, int bottomTips) {
        this.id = id;
        this.uuid = uuid;
        this.ownerId = ownerId;
        this.conversationIdentity = conversationIdentity;
        this.conversationType = conversationType;
        this.msgType = msgType;
        this.content = content;
        this.fromId = fromId;
        this.toId = toId;
        this.time = time;
        this.hasRead = hasRead;
        this.state = state;
        this.fromName = fromName;
        this.bottomTips = bottomTips;
    }

    public CMessage() {
    }

    public int getBottomTips() {
        return bottomTips;
    }

    public String getContent() {
        return content;
    }

    public int getConversationIdentity() {
        return conversationIdentity;
    }

    public int getConversationType() {
        return conversationType;
    }

    public int getFromId() {
        return fromId;
    }

    public String getFromName() {
        return fromName;
    }

    public int getHasRead() {
        return hasRead;
    }

    public Long getId() {
        return id;
    }

    public int getMsgType() {
        return msgType;
    }

    public int getOwnerId() {
        return ownerId;
    }

    public int getState() {
        return state;
    }

    public Long getTime() {
        return time;
    }

    public int getToId() {
        return toId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setBottomTips(int bottomTips) {
        this.bottomTips = bottomTips;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setConversationIdentity(int conversationIdentity) {
        this.conversationIdentity = conversationIdentity;
    }

    public void setConversationType(int conversationType) {
        this.conversationType = conversationType;
    }

    public void setFromId(int fromId) {
        this.fromId = fromId;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public void setHasRead(int hasRead) {
        this.hasRead = hasRead;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setOwnerId(int ownerId) {
        this.ownerId = ownerId;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public void setToId(int toId) {
        this.toId = toId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) return true;
        // Subclass instances pass this check too, since instanceof is used rather than a class
        // comparison.
        if (!(object instanceof CMessage)) return false;

        CMessage compare = (CMessage) object;
        String otherUuid = compare.getUuid();
        // A null uuid equals only another null uuid, so all messages without a uuid are equal to
        // each other.
        return this.uuid == null ? otherUuid == null : this.uuid.equals(otherUuid);
    }

    @Override
    public int hashCode() {
        // Kept consistent with equals: equal uuids give equal hashes, and a null uuid hashes to 0.
        return this.uuid == null ? 0 : this.uuid.hashCode();
    }
}
