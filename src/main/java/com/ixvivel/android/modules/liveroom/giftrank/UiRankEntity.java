/*
 * Converts three kinds of server rank rows into one list-item type. TopBean and RankBean rows copy
 * their user fields and get TYPE_USER. Family rows keep the whole bean and get TYPE_FAMILY. The
 * list builders never return null: null input gives an empty list, and null elements are skipped.
 * This class never assigns TYPE_EMPTY.
 */
package com.ixvivel.android.modules.liveroom.giftrank;

import com.pribevel.base.protocol.entity.FansGroupEntity;
import com.pribevel.common.entity.BaseEntity;
import com.ixvivel.android.protocols.entity.FamilyRankList;
import com.ixvivel.android.protocols.entity.GiftRankList;
import com.ixvivel.android.protocols.entity.RankEntity;

import java.util.ArrayList;
import java.util.List;

public class UiRankEntity implements BaseEntity {
    public static final int TYPE_USER = 1;
    public static final int TYPE_FAMILY = 2;
    public static final int TYPE_EMPTY = 3;
    /**
     * Stays 0, which matches none of the type constants, until a factory sets it.
     */
    public int type = 0;
    public static final int NO_RANK = -2;
    public int user_id;
    public String loginname;
    public String avatar;
    public int level;
    /**
     * Filled from price_sum for TopBean and from account for RankBean, so the UI reads one field
     * for both sources.
     */
    public long price_sum;
    /**
     * Holds the source bean's list reference, so changes to either list show in both.
     */
    public List<Integer> medals;
    /**
     * Set only for TYPE_FAMILY entries; user entries leave it null.
     */
    public FamilyRankList.FamilyRankBean familyRankBean;
    public int rank;
    public FansGroupEntity.FansBadge fans_badge;
    public int status;

    public static UiRankEntity from(RankEntity.TopBean rankBean) {
        if (rankBean == null) {
            return null;
        }

        UiRankEntity entity = new UiRankEntity();
        entity.type = TYPE_USER;
        entity.user_id = rankBean.user_id;
        entity.loginname = rankBean.loginname;
        entity.avatar = rankBean.avatar;
        entity.level = rankBean.level;
        entity.price_sum = rankBean.price_sum;
        entity.medals = rankBean.medals;
        entity.rank = rankBean.rank;
        entity.fans_badge = rankBean.fans_badge;
        entity.status = rankBean.status;
        return entity;
    }

    /**
     * Because each element is a FamilyRankBean, this calls the family overload of from.
     */
    public static List<UiRankEntity> makeFamilyList(List<FamilyRankList.FamilyRankBean> familyRankBeans) {
        List<UiRankEntity> entities = new ArrayList<>();
        if (familyRankBeans != null) {
            for (FamilyRankList.FamilyRankBean bean : familyRankBeans) {
                UiRankEntity entity = UiRankEntity.from(bean);
                if (entity != null) {
                    entities.add(entity);
                }
            }
        }
        return entities;
    }

    public static List<UiRankEntity> makeList(List<RankEntity.TopBean> tops) {
        List<UiRankEntity> entities = new ArrayList<>();
        if (tops != null) {
            for (RankEntity.TopBean bean : tops) {
                UiRankEntity entity = UiRankEntity.from(bean);
                if (entity != null) {
                    entities.add(entity);
                }
            }
        }
        return entities;
    }

    /**
     * Only status 30 counts as a cancelled account.
     */
    public boolean isAccountCanceled() {
        if (status == 30) {
            return true;
        }
        return false;
    }

    /**
     * A null list or null models gives an empty list.
     */
    public static List<UiRankEntity> makeList(GiftRankList list) {
        List<UiRankEntity> entities = new ArrayList<>();
        if (list != null && list.models != null) {
            for (GiftRankList.RankBean bean : list.models) {
                UiRankEntity entity = UiRankEntity.from(bean);
                if (entity != null) {
                    entities.add(entity);
                }
            }
        }
        return entities;
    }

    public static UiRankEntity from(GiftRankList.RankBean rankBean) {
        if (rankBean == null) {
            return null;
        }

        UiRankEntity entity = new UiRankEntity();
        entity.type = TYPE_USER;
        entity.user_id = rankBean.user_id;
        entity.loginname = rankBean.loginname;
        entity.avatar = rankBean.avatar;
        entity.level = rankBean.level;
        entity.price_sum = rankBean.account;
        entity.medals = rankBean.medals;
        entity.rank = rankBean.rank;
        entity.fans_badge = rankBean.fans_badge;
        entity.status = rankBean.status;
        return entity;
    }

    public static UiRankEntity from(FamilyRankList.FamilyRankBean rankBean) {
        if (rankBean == null) {
            return null;
        }

        UiRankEntity entity = new UiRankEntity();
        entity.type = TYPE_FAMILY;
        // A family entry leaves user_id, rank, price_sum and the other user fields at 0 or null.
        entity.familyRankBean = rankBean;
        return entity;
    }
}
