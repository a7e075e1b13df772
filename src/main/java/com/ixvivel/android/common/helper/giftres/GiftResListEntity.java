/*
 * Holds the gift catalogue in five lists (gifts, danmu, face gifts, packs and per-country display
 * rules) plus its version, and answers lookups and filtered copies of them. Every list access goes
 * through the private lock, and methods that call each other under it rely on Java monitors being
 * reentrant. updateGiftList replaces all content with a server reply. getActiveGiftList orders and
 * relabels gifts by a country's display rule. The same object is written to and read back from the
 * cache file with Gson.
 */
package com.ixvivel.android.common.helper.giftres;

import com.pribevel.base.protocol.entity.GiftList;
import com.pribevel.common.entity.BaseEntity;
import com.pribevel.network.protocol.GuestInfoManager;

import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class GiftResListEntity implements BaseEntity {

    public List<GiftResEntity> giftResEntityList;

    public List<GiftResEntity> danmuEntityList;

    public List<GiftResEntity> faceGiftResEntityList;

    public List<GiftResEntity> packResEntityList;

    public List<GiftList.GiftDisplayEntity> giftDisplayList;

    public int version;

    /**
     * Guards the five lists and the version. Getters return new lists, but the entities in those
     * lists are the ones stored here.
     */
    private final Object lock = new Object();

    /**
     * Starts with five empty lists and version 0, so no list is null unless a field is set to null
     * afterwards.
     */
    public GiftResListEntity() {
        resetDefaultGift();
    }

    /**
     * Replaces rather than merges. The reset clears everything, then each reply section is copied
     * with null elements skipped. A null reply keeps the current content. Example: a reply with
     * version 7, three models and one null pack entry leaves version 7, three gifts and no packs.
     */
    public void updateGiftList(GiftList giftList) {

        if (giftList == null) {
            return;
        }
        resetDefaultGift();
        synchronized (lock) {
            version = giftList.gift_version;
            if (giftResEntityList != null
                    && giftList.models != null
                    && giftList.models.size() > 0) {
                for (GiftList.GiftBean gift : giftList.models) {
                    if (gift != null) {
                        giftResEntityList.add(GiftResEntity.from(gift));
                    }
                }
            }

            if (danmuEntityList != null
                    && giftList.danmu != null
                    && giftList.danmu.size() > 0) {
                for (GiftList.GiftBean danmu : giftList.danmu) {
                    if (danmu != null) {
                        danmuEntityList.add(GiftResEntity.from(danmu));
                    }
                }
            }

            if (packResEntityList != null
                    && giftList.pack != null
                    && giftList.pack.size() > 0) {
                for (GiftList.GiftBean pack : giftList.pack) {
                    if (pack != null) {
                        packResEntityList.add(GiftResEntity.from(pack));
                    }
                }
            }

            if (faceGiftResEntityList != null
                    && giftList.face_gifts != null
                    && giftList.face_gifts.size() > 0) {
                for (GiftList.GiftBean faceGift : giftList.face_gifts) {
                    if (faceGift != null){
                        faceGiftResEntityList.add(GiftResEntity.from(faceGift));
                    }
                }
            }

            if (giftDisplayList != null
                    && giftList.gift_display_list != null
                    && giftList.gift_display_list.size() > 0) {
                for (GiftList.GiftDisplayEntity giftDisplayEntity : giftList.gift_display_list) {
                    if (giftDisplayEntity != null) {
                        giftDisplayList.add(giftDisplayEntity);
                    }
                }
            }
        }
    }

    /**
     * Searches gifts, then packs, then face gifts, and returns the first entity with a matching
     * id, or null. Danmu entries are never searched, and an id present in both gifts and packs
     * returns the gift.
     */
    public GiftResEntity findGift(int giftId) {

        GiftResEntity result = null;
        synchronized (lock) {
            if (giftResEntityList != null) {
                for (GiftResEntity gift : giftResEntityList) {
                    if (gift.giftId == giftId) {
                        result = gift;
                        break;
                    }
                }
            }

            if (result == null && packResEntityList != null) {
                for (GiftResEntity pack : packResEntityList) {
                    if (pack.giftId == giftId) {
                        result = pack;
                        break;
                    }
                }
            }

            if (result == null && faceGiftResEntityList != null){
                for (GiftResEntity faceGift : faceGiftResEntityList) {
                    if (faceGift.giftId == giftId) {
                        result = faceGift;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Lists that exist are cleared in place and null ones are created. Afterwards all five are
     * non-null and empty and version is 0, so any positive server version counts as newer.
     */
    public void resetDefaultGift() {
        synchronized (lock) {
            version = 0;
            if (giftResEntityList != null) {
                giftResEntityList.clear();
            } else {
                giftResEntityList = new ArrayList<>();
            }

            if (danmuEntityList != null) {
                danmuEntityList.clear();
            } else {
                danmuEntityList = new ArrayList<>();
            }

            if (packResEntityList != null) {
                packResEntityList.clear();
            } else {
                packResEntityList = new ArrayList<>();
            }

            if (faceGiftResEntityList != null) {
                faceGiftResEntityList.clear();
            } else {
                faceGiftResEntityList = new ArrayList<>();
            }

            if (giftDisplayList != null) {
                giftDisplayList.clear();
            } else {
                giftDisplayList = new ArrayList<>();
            }
        }
    }

    /**
     * Picks the display rule for a country and returns its holiday list while server time is
     * inside the holiday window, otherwise its default list, or null when no rule applies. A null
     * or empty country is looked up as "default". It is called only under the lock, from
     * getActiveGiftList.
     */
    private List<GiftList.GiftMarkBean> getGiftMarkBeans(String country) {
        GiftList.GiftDisplayEntity giftDisplayEntity = null;
        List<GiftList.GiftMarkBean> markBeans = null;
        if (CommonUtils.isEmpty(country)) {
            country = "default";
        }
        if (giftDisplayList != null && giftDisplayList.size() > 0) {
            GiftList.GiftDisplayEntity display_default = null;
            // Matching ignores case and stops at the first exact country. If there are several
            // "default" entries, the last one is kept as the fallback. Example: for country "us",
            // entries default, DE, US pick US; entries default, DE fall back to default; only DE
            // gives null.
            for (GiftList.GiftDisplayEntity giftDisplay : giftDisplayList) {
                if (country.equalsIgnoreCase(giftDisplay.country)) {
                    giftDisplayEntity = giftDisplay;
                    break;
                }
                if ("default".equalsIgnoreCase(giftDisplay.country)) {
                    display_default = giftDisplay;
                }
            }
            if (giftDisplayEntity == null && display_default != null) {
                giftDisplayEntity = display_default;
            }

            if (giftDisplayEntity != null) {//节日活动优先
                long cloudTime = GuestInfoManager.getCloudTime();
                // Both bounds are exclusive and compared with server cloud time, so at exactly the
                // start or end time the default list is used.
                if (cloudTime > giftDisplayEntity.holiday_start_date
                        && cloudTime < giftDisplayEntity.holiday_end_date) {
                    markBeans = giftDisplayEntity.holiday_list;
                } else {
                    markBeans = giftDisplayEntity.default_list;
                }
            }
        }
        return markBeans;
    }

    /**
     * Changes the entity stored in the lists, so the relabel stays on it and later calls and
     * findGift see it too. A mark replaces the name only when its name is non-empty, but always
     * copies mark type and icon.
     */
    private void resetValue(GiftResEntity giftResEntity, GiftList.GiftMarkBean giftMarkBean) {

        if (giftResEntity != null && giftMarkBean != null) {
            if (CommonUtils.isNotEmpty(giftMarkBean.name)) {
                giftResEntity.giftName = giftMarkBean.name;
            }

            giftResEntity.markType = giftMarkBean.mark_type;
            giftResEntity.markIcon = giftMarkBean.mark_icon;
        }
    }

    /**
     * Copies gifts that are active and support their effect. Packs and face gifts are not
     * included.
     */
    public ArrayList<GiftResEntity> getAllActiveGiftList() {
        synchronized (lock) {
            ArrayList<GiftResEntity> activeList = new ArrayList<>();
            if (giftResEntityList != null) {
                for (GiftResEntity gift : giftResEntityList) {
                    if(gift.active && gift.isSupportEffect()) {
                        activeList.add(gift);
                    }
                }
            }
            return activeList;
        }
    }

    /**
     * The list follows the order of the country's mark entries, not catalogue order. Each id comes
     * through findGift from gifts, packs or face gifts and is kept if it supports its effect; the
     * active flag is not checked here. An entity already added is skipped, so a repeated id
     * appears once, relabelled by its first mark. The result is empty when no display rule
     * applies.
     */
    public ArrayList<GiftResEntity> getActiveGiftList(String country) {

        synchronized (lock) {
            ArrayList<GiftResEntity> activeList = new ArrayList<>();
            List<GiftList.GiftMarkBean> giftMarkBeans = getGiftMarkBeans(country);
            GiftResEntity giftResEntity;
            if (giftMarkBeans != null && giftMarkBeans.size() > 0) {
                for (GiftList.GiftMarkBean giftMarkBean : giftMarkBeans) {
                    if (giftMarkBean != null) {
                        // findGift takes the same lock again, which works because Java monitors
                        // are reentrant.
                        giftResEntity = findGift(giftMarkBean.gift_id);
                        if (giftResEntity != null && giftResEntity.isSupportEffect() && !activeList.contains(giftResEntity)) {
                            resetValue(giftResEntity, giftMarkBean);
                            activeList.add(giftResEntity);
                        }
                    }
                }
            }
            return activeList;
        }
    }

    /**
     * Danmu is filtered only by the active flag; unlike gifts and packs, effect support is not
     * checked.
     */
    public ArrayList<GiftResEntity> getActiveDanmuList() {
        synchronized (lock) {
            ArrayList<GiftResEntity> activeList = new ArrayList<>();
            if (danmuEntityList != null) {
                for (GiftResEntity gift : danmuEntityList) {
                    if(gift.active) {
                        activeList.add(gift);
                    }
                }
            }
            return activeList;
        }
    }


    public ArrayList<GiftResEntity> getActivePackList() {
        synchronized (lock) {
            ArrayList<GiftResEntity> activeList = new ArrayList<>();
            if (packResEntityList != null) {
                for (GiftResEntity pack : packResEntityList) {
                    if(pack.active && pack.isSupportEffect()) {
                        activeList.add(pack);
                    }
                }
            }
            return activeList;
        }
    }


    /**
     * True if any active, effect-supporting gift or pack claims the resource name.
     * GiftResManager.clearInvalidRes keeps only the files for which this holds, apart from ".temp"
     * files.
     */
    public boolean isActiveRes(String name) {

        ArrayList<GiftResEntity> giftResEntityArrayList = getAllActiveGiftList();
        if (giftResEntityArrayList != null && giftResEntityArrayList.size() > 0) {
            for (GiftResEntity giftResEntity : giftResEntityArrayList) {
                if (giftResEntity.isActiveRes(name)) {
                    return true;
                }
            }
        }
        ArrayList<GiftResEntity> packResEntityList = getActivePackList();
        if (packResEntityList != null && packResEntityList.size() > 0) {
            for (GiftResEntity packResEntity : packResEntityList) {
                if (packResEntity.isActiveRes(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds a fresh GiftList for a country. Models are the country-ordered, relabelled gifts from
     * getActiveGiftList, while danmu and packs include every entry, inactive ones too. Only
     * version, models, danmu and pack are set here.
     */
    public GiftList getGiftListForWeex(String country) {
        GiftList giftList = new GiftList();
        giftList.models = new ArrayList<>();
        giftList.pack = new ArrayList<>();
        giftList.danmu = new ArrayList<>();

        synchronized (lock) {
            giftList.gift_version = version;

            ArrayList<GiftResEntity> models = getActiveGiftList(country);
            if (models != null) {
                for (GiftResEntity model : models) {
                    if (model != null) {
                        giftList.models.add(model.toGiftBean());
                    }
                }
            }
            if (danmuEntityList != null) {
                for (GiftResEntity gift : danmuEntityList) {
                    if (gift != null) {
                        giftList.danmu.add(gift.toGiftBean());
                    }
                }
            }

            if (packResEntityList != null) {
                for (GiftResEntity pack : packResEntityList) {
                    if (pack != null) {
                        giftList.pack.add(pack.toGiftBean());
                    }
                }
            }
        }
        return giftList;
    }
}
