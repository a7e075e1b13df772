/*
 * Carries a video width and height, parsed from JSON text by fromJson.
 */
package com.ixvivel.android.protocols.entity.runcmd;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.pribevel.common.entity.BaseEntity;

public class RoomOnSizeWindowLinkStart implements BaseEntity {
    public int video_width;  // 被连麦主播视频宽度
    public int video_height; // 被连麦主播视频高度

    /**
     * Null or empty input and any Gson exception all yield null, so a caller cannot tell a missing
     * message from a malformed one.
     */
    public static RoomOnSizeWindowLinkStart fromJson(String json) {
        if(!TextUtils.isEmpty(json)) {
            try {
                return new Gson().fromJson(json, RoomOnSizeWindowLinkStart.class);
            } catch(Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }
}
