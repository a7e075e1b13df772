/*
 * Holds the user card effect config list and reports whether a local animation resource folder
 * name belongs to an entry. Folder names come from CommonUtils.md5 of each entry's frames string
 * and are recomputed on every call. isActiveRes checks them under the instance lock and logs on a
 * match.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

import app.util.CommonUtils;
import app.log.Logger;

import java.util.List;

public class VipUserCardConfigList implements BaseEntity {
    public int version;
    public int totalRows;
    public List<VipUserCardConfigEntity> models;
    private final Object lock = new Object();

    public static class VipUserCardConfigEntity implements BaseEntity {
        public int user_card_effect_id;
        public String category;
        public String name;
        public String frames;

        public int image_height;
        public int image_width;
        public int frame_duration;

        public String create_at;
        public String update_at;
        public String clientResFolderPath;

        /**
         * Empty frames yields "", which isActiveRes never compares because it skips such entries.
         */
        public String getAnimResFolderName() {
            if(CommonUtils.isEmpty(frames)){
                return "";
            }
            return CommonUtils.md5(frames);
        }

    }

    public boolean isActiveRes(String animResFolderName) {
        synchronized (lock) {
            if (CommonUtils.isNotEmpty(animResFolderName) && models != null && models.size() > 0) {
                for (VipUserCardConfigEntity e : models) {
                    // Skips null entries and empty frames, and returns on the first match.
                    if (e != null && CommonUtils.isNotEmpty(e.frames)) {
                        if (animResFolderName.equals(e.getAnimResFolderName())) {
                            Logger.debug("user card res is active==========>>>>>>>>>");
                            return true;
                        }
                    }
                }
            }
            return false;
        }
    }

}
