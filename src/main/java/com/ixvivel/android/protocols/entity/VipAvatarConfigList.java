/*
 * Holds the avatar decoration config list and answers whether a locally saved picture name still
 * belongs to a configured entry. Each entry derives file names for its small and big pictures from
 * CommonUtils.md5 of the picture string and caches them. isActiveRes compares a caller's saved
 * name against those names under the instance lock.
 */
package com.ixvivel.android.protocols.entity;

import android.text.TextUtils;

import com.pribevel.common.entity.BaseEntity;

import app.util.CommonUtils;

import java.util.List;

public class VipAvatarConfigList implements BaseEntity {
    public int version;
    public int totalRows;
    public List<VipAvatarConfigEntity> models;
    private final Object lock = new Object();

    public static class VipAvatarConfigEntity implements BaseEntity {
        public int avatar_decoration_id;
        public String category;
        public String name;
        public String intro;
        public String pic;
        public String pic_big;
        public String create_at;
        public String update_at;
        private String clientSmallPicSaveFileName = null;
        private String clientBigPicSaveFileName = null;

        /**
         * Returns "" when pic_big is empty; otherwise it computes the name once and reuses the
         * cached value, so a later change to pic_big does not change the result.
         */
        public String getBigPicSaveFileName() {
            if (CommonUtils.isEmpty(pic_big)) {
                return "";
            }
            if (TextUtils.isEmpty(clientBigPicSaveFileName)) {
                clientBigPicSaveFileName = CommonUtils.md5(pic_big);
            }
            return clientBigPicSaveFileName;
        }

        public String getSmallPicSaveFileName() {
            if (CommonUtils.isEmpty(pic)) {
                return "";
            }
            if (TextUtils.isEmpty(clientSmallPicSaveFileName)) {
                clientSmallPicSaveFileName = CommonUtils.md5(pic);
            }
            return clientSmallPicSaveFileName;
        }
    }

    public boolean isActiveRes(String savePicName) {
        synchronized (lock) {
            if (CommonUtils.isNotEmpty(savePicName) && models != null && models.size() > 0) {
                for (VipAvatarConfigEntity c : models) {
                    // The big-picture test uses endsWith, so a saved name with a prefix still
                    // matches; the non-empty guard matters because every string ends with "".
                    if (savePicName.equals(c.getSmallPicSaveFileName()) || (CommonUtils.isNotEmpty(c.getBigPicSaveFileName()) && savePicName.endsWith(c.getBigPicSaveFileName()))) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

}
