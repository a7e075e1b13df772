/*
 * Holds the barrage style config list and reports whether a saved picture file name belongs to one
 * of its entries. Each entry derives its file name from CommonUtils.md5 of pic and caches it, and
 * isActiveRes checks names under the instance lock.
 */
package com.ixvivel.android.protocols.entity;

import android.text.TextUtils;

import com.pribevel.common.entity.BaseEntity;

import app.util.CommonUtils;

import java.util.List;

public class VipBarrageConfigList implements BaseEntity {
    public int totalRows;
    public int version;
    public List<VipBarrageConfigEntity> models;
    private final Object lock = new Object();

    public static class VipBarrageConfigEntity implements BaseEntity {
        public int fly_text_id;
        public String border_color;
        public String category;
        public String name;
        public String intro;
        public String pic;

        public String create_at;
        public String update_at;
        private String clientSaveFileName = null;
        public String clientPicPath = null;

        /**
         * An empty pic gives "" without caching; the first non-empty result is cached and reused
         * even if pic changes later.
         */
        public String getSaveFileName() {
            if (CommonUtils.isEmpty(pic)) {
                return "";
            }
            if (TextUtils.isEmpty(clientSaveFileName)) {
                clientSaveFileName = CommonUtils.md5(pic);
            }
            return clientSaveFileName;
        }
    }

    public boolean isActiveRes(String savePicName) {
        synchronized (lock) {
            if (CommonUtils.isNotEmpty(savePicName) && models != null && models.size() > 0) {
                for (VipBarrageConfigEntity c : models) {
                    // Exact match only, unlike the suffix match used for big avatar pictures.
                    if (savePicName.equals(c.getSaveFileName())) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

}
