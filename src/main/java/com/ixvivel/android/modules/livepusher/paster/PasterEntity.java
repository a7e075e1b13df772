package com.ixvivel.android.modules.livepusher.paster;

import android.graphics.Bitmap;

/**
 * One paster as the sticker view draws it: the image, its placement, and for a text paster the
 * text, its colours and the text box inside the image.
 */
public class PasterEntity {
    public static final int TYPE_PASTER = 1;
    public static final int TYPE_TEXT_PASTER = 2;

    public int id;
    public int type;
    public Bitmap bitmap;
    /** Integer.MAX_VALUE means "not placed yet": the view centres the paster. */
    public int centerX = Integer.MAX_VALUE;
    public int centerY = Integer.MAX_VALUE;
    public float rotateDegree = 0f;
    public float scale = 1.0f;
    public int state;
    public String text;
    public int textColor;
    public int textInputColor;
    public int textLeft;
    public int textTop;
    public int textWidth;
    public int textHeight;
    public boolean isFirstShow;
}
