/*
 * Mutable holder that pairs an animation path with the rectangle it should be drawn in. MaskFilter
 * builds one for each detection and unpacks it into play.
 */
package com.ixvivel.android.gesturerecognition.entity;

import android.graphics.RectF;

public class AnimationInfo {

    private String path;
    private RectF rect;

    /**
     * Stores the given references as they are, so later changes to the RectF show through in this
     * object.
     */
    public static AnimationInfo wrap(String path, RectF rect) {
        AnimationInfo info = new AnimationInfo();

        info.path = path;
        info.rect = rect;

        return info;
    }

    public String getPath() {
        return path;
    }

    public RectF getRect() {
        return rect;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setRect(RectF rect) {
        this.rect = rect;
    }

    /**
     * Produces text such as AnimationInfo{path='x', rect=...}, which MaskFilter writes to its play
     * log.
     */
    @Override
    public String toString() {
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append("AnimationInfo{");
        sBuilder.append("path='").append(path).append('\'');
        sBuilder.append(", rect=").append(rect);
        sBuilder.append('}');
        return sBuilder.toString();
    }
}
