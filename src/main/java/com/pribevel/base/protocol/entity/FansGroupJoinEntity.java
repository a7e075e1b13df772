/*
 * Holds the result of joining a fans group: user and host ids, group type and level, renewal flag,
 * timestamps, an expiry flag and a finance country. State is private, reached only through final
 * getters and setters, and the class is final. toString prints a subset of the fields for logging.
 */
package com.pribevel.base.protocol.entity;

import com.pribevel.common.entity.BaseEntity;

public final class FansGroupJoinEntity implements BaseEntity {
    private int user_id;
    private int host_id;
    private int fans_group_type;
    private int fans_group_level;
    private long effect_end;
    private int auto_renew;
    private long upgrade_time;
    private long create_time;
    private long update_time;
    private int is_expired;
    private String finance_country;

    public FansGroupJoinEntity() {

    }

    public final int getAuto_renew() {
        return this.auto_renew;
    }

    public final long getCreate_time() {
        return this.create_time;
    }

    public final long getEffect_end() {
        return this.effect_end;
    }

    public final int getFans_group_level() {
        return this.fans_group_level;
    }

    public final int getFans_group_type() {
        return this.fans_group_type;
    }

    public final String getFinance_country() {
        return this.finance_country;
    }

    public final int getHost_id() {
        return this.host_id;
    }

    public final long getUpdate_time() {
        return this.update_time;
    }

    public final long getUpgrade_time() {
        return this.upgrade_time;
    }

    public final int getUser_id() {
        return this.user_id;
    }

    /**
     * The getter for the is_expired field is named like the field itself, and its setter is named
     * set_expired. Callers must use these names rather than the usual getIs_expired or
     * setIs_expired.
     */
    public final int is_expired() {
        return this.is_expired;
    }

    public final void setAuto_renew(int auto_renew) {
        this.auto_renew = auto_renew;
    }

    public final void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public final void setEffect_end(long effect_end) {
        this.effect_end = effect_end;
    }

    public final void setFans_group_level(int fans_group_level) {
        this.fans_group_level = fans_group_level;
    }

    public final void setFans_group_type(int fans_group_type) {
        this.fans_group_type = fans_group_type;
    }

    public final void setFinance_country(String finance_country) {
        this.finance_country = finance_country;
    }

    public final void setHost_id(int host_id) {
        this.host_id = host_id;
    }

    public final void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public final void setUpgrade_time(long upgrade_time) {
        this.upgrade_time = upgrade_time;
    }

    public final void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public final void set_expired(int is_expired) {
        this.is_expired = is_expired;
    }

    /**
     * Only user_id, host_id, fans_group_type, fans_group_level and is_expired are printed. Times,
     * auto_renew and finance_country are left out, for example producing
     * FansGroupJoinEntity{user_id=1, host_id=2, fans_group_type=0, fans_group_level=3,
     * is_expired=0}.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("FansGroupJoinEntity{user_id=");
        builder.append(this.user_id);
        builder.append(", host_id=");
        builder.append(this.host_id);
        builder.append(", fans_group_type=");
        builder.append(this.fans_group_type);
        builder.append(", fans_group_level=");
        builder.append(this.fans_group_level);
        builder.append(", is_expired=");
        builder.append(this.is_expired);
        builder.append('}');
        return builder.toString();
    }

    /**
     * Returns true for every instance. It reads no field, so neither is_expired nor effect_end
     * affects the result.
     */
    public final boolean isFansGroupMember() {
        return true;
    }
}
