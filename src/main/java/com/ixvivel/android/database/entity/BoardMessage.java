/*
 * Plain data holder for one board message: an owner id, a read flag, a creation time, a board
 * type, text content, a link and a status, plus a nullable Long id and a string message id. It has
 * no logic beyond getters and setters, and implements BaseEntity.
 */
package com.ixvivel.android.database.entity;

import com.pribevel.common.entity.BaseEntity;

public class BoardMessage implements BaseEntity {
    /**
     * Boxed so it can be null, unlike the int and long fields, which default to 0.
     */
    private Long id;
    private String messageId;
    private int ownerId;
    private int hasRead;
    private long createTime;
    private int boardType;
    private String content;
    private String link;
    private int msgStatus;

    /**
     * Sets every field in declaration order; the no-argument constructor leaves them null or zero.
     */
    public BoardMessage(Long id, String messageId, int ownerId, int hasRead, long createTime, int boardType, String content, String link, int msgStatus) {
        this.id = id;
        this.messageId = messageId;
        this.ownerId = ownerId;
        this.hasRead = hasRead;
        this.createTime = createTime;
        this.boardType = boardType;
        this.content = content;
        this.link = link;
        this.msgStatus = msgStatus;
    }

    public BoardMessage() {
    }

    public int getBoardType() {
        return boardType;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getHasRead() {
        return hasRead;
    }

    public Long getId() {
        return id;
    }

    public String getLink() {
        return link;
    }

    public String getMessageId() {
        return messageId;
    }

    public int getMsgStatus() {
        return msgStatus;
    }

    public int getOwnerId() {
        return ownerId;
    }

    public void setBoardType(int boardType) {
        this.boardType = boardType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setHasRead(int hasRead) {
        this.hasRead = hasRead;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setMsgStatus(int msgStatus) {
        this.msgStatus = msgStatus;
    }

    public void setOwnerId(int ownerId) {
        this.ownerId = ownerId;
    }
}
