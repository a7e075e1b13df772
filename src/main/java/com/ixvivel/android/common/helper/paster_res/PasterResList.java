/*
 * Holds the current sticker entries in a synchronized list and answers lookups by id, by type and
 * by saved file name. Both updatePasterList variants replace the whole content, from a server
 * response or from a ready entity list. They clear first, so a null or empty source leaves an
 * empty list. Readers get copies, so later replacements do not change lists already handed out.
 */
package com.ixvivel.android.common.helper.paster_res;

import com.pribevel.common.entity.BaseEntity;
import com.ixvivel.android.protocols.entity.PasterList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PasterResList implements BaseEntity {

    private List<PasterResEntity> pasterResEntityList = Collections.synchronizedList(new ArrayList<>());

    public void clear() {
        pasterResEntityList.clear();
    }

    /**
     * Ids of 0 or less never match, and the first entry with the id wins.
     */
    public PasterResEntity findPaster(int pasterId) {
        if (pasterId > 0 && pasterResEntityList.size() > 0) { //存在贴纸
            for (PasterResEntity pasterResEntity : pasterResEntityList) {
                if ((pasterId == pasterResEntity.paste_id)) {
                    return pasterResEntity;
                }
            }
        }
        return null;
    }

    /**
     * Returns a snapshot copy that later updates do not touch.
     */
    public List<PasterResEntity> getActivePasterResList() {
        return pasterResEntityList != null ? new ArrayList<>(pasterResEntityList) : null;
    }

    /**
     * Returns a new list each call, empty when no entry has the type.
     */
    public List<PasterResEntity> getActivePasterResList(int type) {
        List<PasterResEntity> list = new ArrayList<>();
        for (PasterResEntity pasterResEntity : pasterResEntityList) {
            if (pasterResEntity.type == type) {
                list.add(pasterResEntity);
            }
        }
        return list;
    }

    /**
     * True as soon as any entry owns the given file name; empty input matches nothing.
     */
    public boolean isActiveRes(String saveFileName) {
        if (pasterResEntityList.size() > 0) { //存在贴纸
            for (PasterResEntity pasterResEntity : pasterResEntityList) {
                boolean activeRes = pasterResEntity.isActiveRes(saveFileName);
                if (activeRes) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Null beans are dropped, so the list can end up shorter than models.
     */
    public void updatePasterList(PasterList pasterList) {
        pasterResEntityList.clear();
        if (pasterList != null) {
            List<PasterList.ModelsBean> modelsBeanList = pasterList.models;
            if (modelsBeanList != null && modelsBeanList.size() > 0) {
                for (PasterList.ModelsBean modelsBean : pasterList.models) {
                    PasterResEntity resEntity = PasterResEntity.from(modelsBean);
                    if (resEntity != null) {
                        pasterResEntityList.add(resEntity);
                    }
                }
            }
        }
    }

    /**
     * Entities are added by reference, so the same objects are shared with the caller's list.
     */
    public void updatePasterList(List<PasterResEntity> resList) {
        pasterResEntityList.clear();
        if (resList != null && resList.size() > 0) {
            pasterResEntityList.addAll(resList);
        }
    }
}
