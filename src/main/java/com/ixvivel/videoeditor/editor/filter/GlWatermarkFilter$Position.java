package com.ixvivel.videoeditor.editor.filter;

/**
 * Frame corner a watermark can be anchored to.
 */
public enum GlWatermarkFilter$Position {
    LEFT_TOP,
    LEFT_BOTTOM,
    RIGHT_TOP,
    RIGHT_BOTTOM
}
