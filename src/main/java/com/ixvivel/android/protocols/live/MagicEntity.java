/*
 * Holds one downloadable special effect as parsed from a JSON response, and derives from it the
 * local zip name used to check whether the effect file is already on disk. fromJson fills the
 * fields from one object, and parseListFromJson applies it to each element of an array. Parsing
 * leaves md5 empty, so it is computed from effect_file on the first getMd5 call. Equality and
 * hashing use effect_id alone, and formatExpiryTime turns expiry_date into remaining days plus an
 * HH:MM string measured against the cloud clock.
 */
package com.ixvivel.android.protocols.live;

import android.text.TextUtils;

import com.pribevel.common.entity.BaseEntity;
import com.pribevel.common.utils.FileUtils;
import com.pribevel.network.protocol.GuestInfoManager;
import com.ixvivel.android.modules.livepusher.magic_heart.MagicResourceManager;

import app.util.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MagicEntity implements BaseEntity, Serializable {

    /**
     * Millisecond units used only by formatExpiryTime; a day is 86,400,000 ms, which still fits in
     * an int.
     */
    private static final int baseMinuteDuration = 60 * 1000;
    private static final int baseHourDuration = 60 * baseMinuteDuration;
    private static final int baseDayDuration = 24 * baseHourDuration;

    public int effect_id;
    public String effect_img;
    public String effect_file;
    public long expiry_date;//expiry time in ms
    public String md5;//for download file

    public float progress = 0;

    /**
     * Left null by fromJson when the JSON has no gesture_ids array or it is empty, so readers must
     * null-check it.
     */
    public List<String> gesture_ids;

    public int effect_weight;
    public int is_default;//1: default

    public MagicEntity() {
    }

    /**
     * Computes md5 from effect_file at once, unlike the no-arg constructor that fromJson uses.
     */
    public MagicEntity(int effect_id, String effect_img, String effect_file, long expiry_date) {
        this.effect_id = effect_id;
        this.effect_img = effect_img;
        this.effect_file = effect_file;
        this.expiry_date = expiry_date;

        initMd5();
    }

    /**
     * Fills md5 only when it is empty, so a value already set is kept; the hash is taken over
     * effect_file whatever its content.
     */
    private void initMd5() {
        if (TextUtils.isEmpty(md5)) {
            md5 = CommonUtils.md5(effect_file);
        }
    }

    /**
     * Lazy accessor: entities built by fromJson get their md5 here on the first call and keep it
     * afterwards.
     */
    public String getMd5() {
        if (TextUtils.isEmpty(md5)) {
            initMd5();
        }

        return md5;
    }

    /**
     * Example: an md5 of abc123 gives abc123.zip, the name hasDownload looks up through
     * MagicResourceManager.
     */
    public String getLocalFileName() {
        return getMd5() + ".zip";
    }

    /**
     * Counts as downloaded only when the resolved path holds a non-empty file.
     */
    public boolean hasDownload() {
        String filePath = MagicResourceManager.getInstance().getMagicFilePath(getLocalFileName());
        return FileUtils.isNonEmptyFile(filePath);
    }

    /**
     * Returns null only when json is not a JSON object, because the exception is swallowed while
     * entity is still null. Missing keys fall back to the optX defaults, 0 or the empty string.
     * md5 is never read from JSON here.
     */
    public static MagicEntity fromJson(String json) {
        MagicEntity entity = null;
        try {
            JSONObject joEntity = new JSONObject(json);
            entity = new MagicEntity();
            entity.effect_id = joEntity.optInt("effect_id");
            entity.effect_img = joEntity.optString("effect_img");
            entity.effect_file = joEntity.optString("effect_file");
            entity.expiry_date = joEntity.optLong("expiry_date");
            entity.is_default = joEntity.optInt("is_default");
            entity.effect_weight = joEntity.optInt("effect_weight");

            JSONArray jaGestures = joEntity.optJSONArray("gesture_ids");
            // An empty array is handled like a missing one, leaving gesture_ids null.
            if (jaGestures != null && jaGestures.length() > 0) {
                entity.gesture_ids = new ArrayList<>();
                for (int i = 0; i < jaGestures.length(); i++) {
                    entity.gesture_ids.add(jaGestures.optString(i));
                }
            }

        } catch (Exception e) {
        }

        return entity;
    }

    /**
     * Never returns null: an unparsable string gives an empty list, and a failure partway through
     * keeps the entries already added. An element that is not an object, such as the number 5,
     * makes fromJson return null, so the list can hold null entries.
     */
    public static List<MagicEntity> parseListFromJson(String json) {
        List<MagicEntity> magicEntityList = new ArrayList<>();
        try {
            JSONArray jaList = new JSONArray(json);
            for (int i = 0; i < jaList.length(); i++) {
                Object uJson = jaList.get(i);
                magicEntityList.add(MagicEntity.fromJson(uJson.toString()));
            }

        } catch (Exception e) {
        }
        return magicEntityList;
    }

    /**
     * Two entities with the same effect_id are equal whatever their other fields, so list lookups
     * find an effect by id; an argument of any other type falls back to identity comparison.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof MagicEntity) {
            int id = ((MagicEntity) o).effect_id;
            return this.effect_id == id;
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Matches equals by using effect_id directly as the hash.
        return effect_id;
    }

    public boolean isDefault() {
        return 1 == is_default;
    }

    /**
     * Returns an empty string when expiry_date is 0 or negative or has already passed on the cloud
     * clock. The day part is added only when uint is non-empty. Example: with 2 days, 3 hours and
     * 5 minutes left, a uint of d gives "2d 03:05", and an empty uint gives "03:05". Seconds are
     * dropped by the integer division.
     */
    public String formatExpiryTime(String uint) {
        StringBuilder expiryString = new StringBuilder();
        if (expiry_date > 0) {
            long now = GuestInfoManager.getCloudTime();// in ms
            long diff = expiry_date - now;
            if (diff <= 0) {
                return "";
            }

            int remainDay = (int) (diff / baseDayDuration);

            if (remainDay > 0) {
                if (!TextUtils.isEmpty(uint)) {
                    expiryString.append(String.valueOf(remainDay));
                    expiryString.append(uint + " ");
                }
            }

            // Casts to long before multiplying, so a large day count cannot overflow int.
            diff -= remainDay * (long) baseDayDuration;
            int remainHour = (int) (diff / baseHourDuration);

            if (remainHour > 0) {
                expiryString.append(remainHour < 10 ?
                        "0" + remainHour + ":" : remainHour + ":");
            } else {
                expiryString.append("00:");
            }

            // remainHour is at most 23 at this point, so the int product stays in range.
            diff -= remainHour * baseHourDuration;
            int remainMinute = (int) (diff / baseMinuteDuration);

            // Pads minutes to two digits, the same way hours are padded above.
            if (remainMinute > 0 && remainMinute < 10) {
                expiryString.append("0" + remainMinute);
            } else if (remainMinute >= 10) {
                expiryString.append(remainMinute);
            } else {
                expiryString.append("00");
            }
        }

        return expiryString.toString();
    }

    @Override
    public String toString() {
        return "MagicEntity{" +
                "effect_id=" + effect_id +
                ", effect_img='" + effect_img + '\'' +
                ", effect_file='" + effect_file + '\'' +
                ", expiry_date=" + expiry_date +
                ", md5='" + md5 + '\'' +
                ", progress=" + progress +
                '}';
    }
}
