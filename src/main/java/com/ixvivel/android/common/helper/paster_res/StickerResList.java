/*
 * Holds the sticker entries and guards every access to them with a private lock object, so lookups
 * and replacements do not interleave. The constructor calls resetDefault, so the list starts empty
 * rather than null. The update methods reset the list and rebuild it from a server response or a
 * given entity list. Readers receive copies made under the lock.
 */
package com.ixvivel.android.common.helper.paster_res;

import com.pribevel.common.entity.BaseEntity;
import com.ixvivel.android.protocols.entity.StickerList;

import java.util.ArrayList;
import java.util.List;

public class StickerResList implements BaseEntity {

    public List<StickerResEntity> pasterResEntityList;
    /**
     * A private monitor, so outside code that synchronizes on this object does not block these
     * methods.
     */
    private final Object lock = new Object();

    public StickerResList() {
        resetDefault();
    }

    public void clear() {
        synchronized (lock) {
            if (pasterResEntityList != null) {
                pasterResEntityList.clear();
            }
        }
    }

    /**
     * Ids of 0 or less never match, and the first match wins.
     */
    public StickerResEntity findPaster(int pasterId) {
        synchronized (lock) {
            if (pasterId > 0 && pasterResEntityList != null && pasterResEntityList.size() > 0) { //存在贴纸
                for (StickerResEntity pasterResEntity : pasterResEntityList) {
                    if ((pasterId == pasterResEntity.sticker_id)) {
                        return pasterResEntity;
                    }
                }
            }
            return null;
        }
    }

    public List<StickerResEntity> getActivePasterResList() {
        synchronized (lock) {
            return pasterResEntityList != null ? new ArrayList<>(pasterResEntityList) : null;
        }
    }

    /**
     * Null when the list is null; otherwise a new list, which may be empty.
     */
    public List<StickerResEntity> getActivePasterResList(int type) {
        synchronized (lock) {
            List<StickerResEntity> list = null;
            if (pasterResEntityList != null) {
                list = new ArrayList<>();
                for (StickerResEntity pasterResEntity : pasterResEntityList) {
                    if (pasterResEntity.type == type) {
                        list.add(pasterResEntity);
                    }
                }
            }
            return list;
        }
    }

    /**
     * Delegates to each entity, so a name matches either a full-picture file or a mini-picture
     * file.
     */
    public boolean isActiveRes(String saveFileName) {
        synchronized (lock) {
            if (pasterResEntityList != null && pasterResEntityList.size() > 0) { //存在贴纸
                for (StickerResEntity pasterResEntity : pasterResEntityList) {
                    boolean activeRes = pasterResEntity.isActiveRes(saveFileName);
                    if (activeRes) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * Clears in place when a list exists, so copies already returned are unaffected.
     */
    public void resetDefault() {
        synchronized (lock) {
            if (pasterResEntityList != null) {
                pasterResEntityList.clear();
            } else {
                pasterResEntityList = new ArrayList<>();
            }
        }
    }

    /**
     * resetDefault runs first, so the list is non-null when the lock is taken again. Null beans
     * are skipped, and a null or empty response leaves the list empty.
     */
    public void updatePasterList(StickerList pasterList) {
        resetDefault();
        synchronized (lock) {
            pasterResEntityList.clear();
            if (pasterResEntityList != null) {
                if (pasterList != null) {
                    List<StickerList.ModelsBean> modelsBeanList = pasterList.models;
                    if (modelsBeanList != null && modelsBeanList.size() > 0) {
                        for (StickerList.ModelsBean modelsBean : pasterList.models) {
                            StickerResEntity resEntity = StickerResEntity.from(modelsBean);
                            if (resEntity != null) {
                                pasterResEntityList.add(resEntity);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Entities are added by reference, and a null or empty source leaves the list empty.
     */
    public void updatePasterList(List<StickerResEntity> resList) {
        resetDefault();
        synchronized (lock) {
            pasterResEntityList.clear();
            if (pasterResEntityList != null) {
                if (resList != null && resList.size() > 0) {
                    pasterResEntityList.addAll(resList);
                }
            }
        }
    }



}
