/*
 * Holds the enter-room effect config list and reports whether a local animation resource folder
 * name matches an entry. Each entry's folder name comes from CommonUtils.md5 of its frames string
 * and is recomputed on every call rather than cached. isActiveRes scans the entries under the
 * instance lock and logs a debug line on the first match.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.base.protocol.entity.LocalText;
import com.pribevel.common.entity.BaseEntity;

import app.util.CommonUtils;
import app.log.Logger;

import java.util.List;

public class VipEnterRoomConfigList implements BaseEntity {
    public int version;
    public int totalRows;
    public List<VipEnterRoomConfigEntity> models;
    private final Object lock = new Object();

    public static class VipEnterRoomConfigEntity implements BaseEntity {
        public int enter_room_effect_id;
        public String category;
        public String name;
        public String intro;
        public List<LocalText> text;
        public String font_color;
        public String frames;
        public String svgaFile;
        // 单张帧生效时间
        public int frame_duration;
        // 文字停留动效结束时，停留时间
        public int anim_stay_duration;

        public String create_at;
        public String update_at;
        public String clientResFolderPath;

        /**
         * Empty frames gives "", so entries without frames never produce a folder name.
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
                for (VipEnterRoomConfigEntity e : models) {
                    // Null entries and entries without frames are skipped, so an empty derived
                    // name is never compared.
                    if (e!=null && CommonUtils.isNotEmpty(e.frames)) {
                        if (animResFolderName.equals(e.getAnimResFolderName())) {
                            Logger.debug("enter room res is active==========>>>>>>>>>");
                            return true;
                        }
                    }
                }
            }
            return false;
        }
    }

}
