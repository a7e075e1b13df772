/*
 * Base for room messages tagged with an int area, adding a check that a message belongs to a
 * requested area.
 */
package com.ixvivel.android.websocket.room_im.entity;

public abstract class AreaEntity {

    public static final int AREA_DEFAULT = 0;
    public static final int AREA_CHAT = 2000;

    public static final int AREA_ENTER_ROOM = 1000;

    public int area;

    /**
     * area值是否支持；AREA_CHAT 也接受 AREA_DEFAULT
     */
    public boolean isSupportArea(int desceteArea) {
        if (desceteArea == AREA_CHAT) {
            // So area 0 passes a check for 2000, but area 2000 fails a check for 0.
            return area == AREA_CHAT || area == AREA_DEFAULT;
        } else {
            return area == desceteArea;
        }
    }
}
