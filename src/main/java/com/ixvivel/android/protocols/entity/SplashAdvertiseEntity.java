/*
 * Holds one splash advertisement as received, plus helpers. The helpers derive a cache file name
 * from src, check the effect window against cloud time, and classify click_type.
 */
package com.ixvivel.android.protocols.entity;

import android.text.TextUtils;

import com.pribevel.common.entity.BaseEntity;
import com.pribevel.network.protocol.GuestInfoManager;

import app.util.CommonUtils;

import java.util.List;

public class SplashAdvertiseEntity implements BaseEntity {

    public int isSkip;
    public String _id;
    public int live_type;
    public int host_id;
    public long update_at;
    public int live_subtype;
    public EffectDateBean effect_date;
    public int enable;
    public String title;
    public String src;
    public String content_type;
    public int duration;
    public String href;
    public String click_type;
    public int screen_type;
    public List<String> platform;
    public List<String> user_type;
    public List<String> location;

    public static class EffectDateBean implements BaseEntity {
        public long start_time;
        public long end_time;
    }

    /**
     * Lazily filled cache of the file name; it is not reset when src changes.
     */
    public String saveFileName = null;

    public String getSaveFileName() {
        // Computed only while the field is empty, so later calls return the first MD5 of src.
        if (TextUtils.isEmpty(saveFileName)) {
            saveFileName = CommonUtils.md5(src);
        }
        return saveFileName;
    }

    public boolean inEffectDate() {
        // Both bounds must be positive; a missing or zero bound means the advert is not in effect.
        if (this.effect_date != null
                && this.effect_date.start_time > 0 && this.effect_date.end_time > 0) {
            long cloudTime = GuestInfoManager.getCloudTime();
            // Both ends are exclusive: with start 100 and end 200, cloud time 100 or 200 gives
            // false and 150 gives true.
            return cloudTime > this.effect_date.start_time && cloudTime < this.effect_date.end_time;
        }
        return false;
    }

    public boolean isHostAdvertise() {
        return "anchor".equals(click_type);
    }

    public boolean isPageAdvertise() {
        // A null or empty click_type also counts as a page advert.
        return "page".equals(click_type) || CommonUtils.isEmpty(click_type);
    }
}
