/*
 * Plain holder for three int values, show, is_official_host and is_referrer, each starting at -1,
 * so a reader sees -1 for any value never set. Each has a final getter and setter, and the class
 * implements BaseEntity.
 */
package com.ixvivel.android.modules.playback;

import com.pribevel.common.entity.BaseEntity;

public final class SalaryEntry implements BaseEntity {
    private int show = -1;
    private int is_official_host = -1;
    private int is_referrer = -1;

    public final int getShow() {
        return this.show;
    }

    public final void setShow(int show) {
        this.show = show;
    }

    public final int is_official_host() {
        return this.is_official_host;
    }

    public final void set_official_host(int is_official_host) {
        this.is_official_host = is_official_host;
    }

    public final int is_referrer() {
        return this.is_referrer;
    }

    public final void set_referrer(int is_referrer) {
        this.is_referrer = is_referrer;
    }
}
