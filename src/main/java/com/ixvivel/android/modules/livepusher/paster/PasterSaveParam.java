/*
 * Holds one sticker's saved state (id, type, text, colors, center, rotation and scale) and
 * converts it to and from a JSON string with Gson.
 */
package com.ixvivel.android.modules.livepusher.paster;

import com.google.gson.Gson;
import com.pribevel.common.entity.BaseEntity;

public class PasterSaveParam implements BaseEntity {
    public int pasterId;
    public int stickerType;
    public String text;
    public int textColor;
    public int textInputColor;
    /**
     * Integer.MAX_VALUE marks the center as not set, the same marker PasterView uses for its own
     * offsets before placing the sticker at a default spot.
     */
    public int centerX = Integer.MAX_VALUE;
    public int centerY = Integer.MAX_VALUE;
    public float rotateDegree = 0f;
    public float scale = 1.0f;

    /**
     * Returns null when Gson throws on malformed input; the stack trace is printed and nothing is
     * rethrown.
     */
    public static PasterSaveParam fromJson(String json) {
        PasterSaveParam saveParam = null;
        try {
            saveParam = new Gson().fromJson(json, PasterSaveParam.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return saveParam;
    }

    /**
     * A null param gives an empty string rather than JSON.
     */
    public static String getSaveString(PasterSaveParam saveParam) {
        String saveString = "";
        if (saveParam != null) {
            saveString = new Gson().toJson(saveParam);
        }
        return saveString;
    }
}
