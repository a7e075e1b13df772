/*
 * Plain holder that pairs a type code with a text label and a count. All fields are public and
 * mutable.
 */
package com.ixvivel.android.modules.video.momentv2.entity;

public class MomentItem {
    public int type;
    public String text;
    public int count;

    public MomentItem(int type, String text, int count) {
        this.type = type;
        this.text = text;
        this.count = count;
    }
}
