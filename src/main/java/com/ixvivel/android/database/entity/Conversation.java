/*
 * Describes one conversation in a user's list: its name, avatar, type, creation time, and the time
 * and summary of its last message. Equality and hashing rest on identity alone, so two objects for
 * the same identity match in collections even when their summaries or owners differ.
 */
package com.ixvivel.android.database.entity;

import com.pribevel.common.entity.BaseEntity;

public class Conversation implements BaseEntity {

    private Long id;
    private int ownerId;//自己的ID
    private int identity;
    private int type;
    private String name;
    /**
     * lastMessageTime and createTime are boxed Longs and may be null; unboxing them without a
     * check throws.
     */
    private Long lastMessageTime;
    private String lastMessageSummary;
    private String avater;
    private Long createTime;

    /**
     * Sets every field in declaration order; the no-argument constructor leaves them null or zero.
     */
    public Conversation(Long id, int ownerId, int identity, int type, String name, Long lastMessageTime, String lastMessageSummary, String avater, Long createTime) {
        this.id = id;
        this.ownerId = ownerId;
        this.identity = identity;
        this.type = type;
        this.name = name;
        this.lastMessageTime = lastMessageTime;
        this.lastMessageSummary = lastMessageSummary;
        this.avater = avater;
        this.createTime = createTime;
    }

    public Conversation() {
    }

    public String getAvater() {
        return avater;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public Long getId() {
        return id;
    }

    public int getIdentity() {
        return identity;
    }

    public String getLastMessageSummary() {
        return lastMessageSummary;
    }

    public Long getLastMessageTime() {
        return lastMessageTime;
    }

    public String getName() {
        return name;
    }

    public int getOwnerId() {
        return ownerId;
    }

    public int getType() {
        return type;
    }

    public void setAvater(String avater) {
        this.avater = avater;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public void setLastMessageSummary(String lastMessageSummary) {
        this.lastMessageSummary = lastMessageSummary;
    }

    public void setLastMessageTime(Long lastMessageTime) {
        this.lastMessageTime = lastMessageTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOwnerId(int ownerId) {
        this.ownerId = ownerId;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) return true;
        if (!(object instanceof Conversation)) return false;

        Conversation compare = (Conversation) object;
        // Only identity is compared, not type or ownerId, so two conversations of different types
        // with the same identity are equal.
        return compare.getIdentity() == this.identity ? true : false;
    }

    @Override
    public int hashCode() {
        // Returns identity directly, matching equals.
        return this.identity;
    }
}
