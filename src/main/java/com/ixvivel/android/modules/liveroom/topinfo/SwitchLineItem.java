/*
 * One list entry per stream line; the line id passed in is not stored.
 */
package com.ixvivel.android.modules.liveroom.topinfo;

public class SwitchLineItem {
    public SwitchLineItem(int lineId) {
    }
}
