/*
 * Names a gesture resource and derives a local file name from it: the MD5 of the resource string
 * plus ".svm".
 */
package com.ixvivel.android.protocols.live;

import app.util.CommonUtils;
import com.pribevel.common.entity.BaseEntity;

public class GestureEntity implements BaseEntity {
    public String gesture_id = "";
    public String resource;   // 手势礼物资源文件
    public GestureEntity(String gestureId) {
        super();
        this.gesture_id = gestureId;
    }

    /**
     * The same resource always maps to the same name, so a changed resource gets a different file
     * name.
     */
    public String getLocalFileName() {
        return getResourceMd5() + ".svm";
    }

    public String getResourceMd5() {
        return CommonUtils.md5(this.resource);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("GestureEntity{gesture_id='");
        sb.append(gesture_id).append('\'').append(", resource='");
        return sb.append(resource).append('\'').append('}').toString();
    }
}
