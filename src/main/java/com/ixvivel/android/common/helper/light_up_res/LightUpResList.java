/*
 * Keeps the versioned list of light-up resources and answers lookups by id, holding a private lock
 * around every read and write of the list. updateLightList replaces the whole contents from a
 * server response. The query methods scan linearly, and all of them except findLightUpEntity and
 * isSupportLightUpEntity only count entries whose status is 10. Gson builds instances from the
 * cache file and writes them back.
 */
package com.ixvivel.android.common.helper.light_up_res;

import com.pribevel.common.entity.BaseEntity;
import com.ixvivel.android.protocols.entity.LightUpList;
import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class LightUpResList implements BaseEntity{
    /**
     * Guards version and resEntityList; isSupportLightUpEntity takes it only through
     * findLightUpEntity.
     */
    private final Object lock = new Object();
    public int version;     // 版本号
    public List<LightUpResEntity> resEntityList;

    public LightUpResList() {
        resetDefault();
    }

    /**
     * Resets to version 0 with an empty list, clearing the existing ArrayList in place or creating
     * one when the field is null.
     */
    public void resetDefault() {
        synchronized (lock) {
            version = 0;
            if (resEntityList != null) {
                resEntityList.clear();
            } else {
                resEntityList = new ArrayList<>();
            }
        }
    }

    /**
     * Replaces rather than merges: the list is cleared first and then refilled in server order, so
     * entries missing from lightList disappear, and a null or empty models list leaves an empty
     * list carrying the new version.
     */
    public void updateLightList(LightUpList lightList) {
        resetDefault();
        synchronized (lock) {
            this.version = lightList.version;
            if (this.resEntityList != null && lightList.models != null && lightList.models.size() > 0) {
                for (LightUpList.LightUpBean bean : lightList.models) {
                    LightUpResEntity re = LightUpResEntity.from(bean);
                    if (re != null) {
                        this.resEntityList.add(re);
                    }
                }
            }
        }
    }

    /**
     * True only when an entry with this id exists and has status 10; an entry with the id but any
     * other status still gives false.
     */
    public boolean isSupportLightUp(int lightUpId) {
        boolean result = false;
        synchronized (lock) {
            if (this.resEntityList != null && this.resEntityList.size() > 0) {
                for (LightUpResEntity entity : this.resEntityList) {
                    if (entity != null && lightUpId == entity.light_up_id && entity.status == 10) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns a new list of entries with status 10 and a non-empty picture, null when the stored
     * list is empty, and an empty list when entries exist but none qualify.
     */
    public List<LightUpResEntity> getActiveLightUpRes() {
        List<LightUpResEntity> activeList = null;
        synchronized (lock) {
            if (this.resEntityList != null && this.resEntityList.size() > 0) {
                activeList = new ArrayList<>();
                for (LightUpResEntity entity : this.resEntityList) {
                    if (entity != null && entity.status == 10 && CommonUtils.isNotEmpty((CharSequence) entity.pic)) {
                        activeList.add(entity);
                    }
                }
            }
        }
        return activeList;
    }

    /**
     * Matches on id alone, ignoring status, and returns null for ids of 0 or below without
     * scanning.
     */
    public LightUpResEntity findLightUpEntity(int lightUpId) {
        LightUpResEntity resResult = null;
        synchronized (lock) {
            if (lightUpId > 0 && this.resEntityList != null && this.resEntityList.size() > 0) {
                for (LightUpResEntity entity : this.resEntityList) {
                    if (lightUpId == entity.light_up_id) {
                        resResult = entity;
                        break;
                    }
                }
            }
        }
        return resResult;
    }

    /**
     * Unlike isSupportLightUp, this accepts an entry of any status, because findLightUpEntity does
     * not check it.
     */
    public boolean isSupportLightUpEntity(int lightUpId) {
        LightUpResEntity re = findLightUpEntity(lightUpId);
        return re != null;
    }

    /**
     * Gives the picture of the first entry with this id and status 10, or null; the returned
     * string may itself be null or empty.
     */
    public String getLightUpPictureUrl(int lightUpId) {
        String picUrl = null;
        synchronized (lock) {
            if (this.resEntityList != null && this.resEntityList.size() > 0) {
                for (LightUpResEntity entity : this.resEntityList) {
                    if (entity != null && lightUpId == entity.light_up_id && entity.status == 10) {
                        picUrl = entity.pic;
                        break;
                    }
                }
            }
        }
        return picUrl;
    }

}
