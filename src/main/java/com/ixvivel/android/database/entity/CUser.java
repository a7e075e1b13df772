/*
 * Describes one recent contact of the owning user: profile fields such as name, avatar, level and
 * medals, plus per-contact do-not-disturb and block flags. Equality and hashing use userId alone,
 * so the same contact stored under two different owner ids still compares equal.
 */
package com.ixvivel.android.database.entity;

import com.pribevel.common.entity.BaseEntity;

import java.util.List;

/**
 * 最近联系人的信息
 */

public class CUser implements BaseEntity {

    /**
     * Boxed so it can be null; equals and hashCode do not read it.
     */
    private Long id;
    private int ownerId;//自己的ID
    private int userId;
    private int level;
    private String name;
    private String avater;
    private int type;
    /**
     * Public as well as exposed by a getter and setter; the list reference is stored as passed,
     * not copied.
     */
    public List<Integer> medals;
    private int disturb;//免打扰
    private int block;//拉黑
    private int userStatus;

    /**
     * Sets every field in declaration order; the no-argument constructor leaves everything null or
     * zero.
     */
    public CUser(Long id, int ownerId, int userId, int level, String name, String avater, int type, List<Integer> medals, int disturb, int block, int userStatus) {
        this.id = id;
        this.ownerId = ownerId;
        this.userId = userId;
        this.level = level;
        this.name = name;
        this.avater = avater;
        this.type = type;
        this.medals = medals;
        this.disturb = disturb;
        this.block = block;
        this.userStatus = userStatus;
    }

    public CUser() {
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) return true;
        if (!(object instanceof CUser)) return false;

        CUser compare = (CUser) object;
        // Only userId is compared; name, flags and ownerId are ignored.
        return compare.getUserId() == this.userId ? true : false;
    }

    public String getAvater() {
        return avater;
    }

    public int getBlock() {
        return block;
    }

    public int getDisturb() {
        return disturb;
    }

    public Long getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public List<Integer> getMedals() {
        return medals;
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

    public int getUserId() {
        return userId;
    }

    public int getUserStatus() {
        return userStatus;
    }

    @Override
    public int hashCode() {
        // Returns the id itself, so equal userIds always give equal hashes, as equals requires.
        return this.userId;
    }

    public void setAvater(String avater) {
        this.avater = avater;
    }

    public void setBlock(int block) {
        this.block = block;
    }

    public void setDisturb(int disturb) {
        this.disturb = disturb;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMedals(List<Integer> medals) {
        this.medals = medals;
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

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }
}
