/*
 * Lists the four corners where a watermark can be placed.
 */
package com.ixvivel.videoeditor.editor.filter;

public enum WatermarkPosition {
    LEFT_TOP,
    LEFT_BOTTOM,
    RIGHT_TOP,
    RIGHT_BOTTOM
}
