package com.ixvivel.android.modules.liveroom.treasure_box.cache;

import android.util.SparseArray;

import com.pribevel.common.entity.FailEntity;
import com.ixvivel.android.protocols.GoldboxProtocol;
import com.ixvivel.android.protocols.entity.GoldboxTypeList;

/**
 * The gold box types fetched from the server, by type id: each type's coin target and pictures.
 * A type not in the last fetched list counts as missing, and its box messages are dropped.
 */
public class TreasureBoxCache {
    private SparseArray<GoldboxTypeList.GoldboxTypeBean> types = new SparseArray<>();

    public static TreasureBoxCache getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Replaces the cached types with the server's list; a failed fetch keeps the old ones.
     */
    public void fetchTypes() {
        new GoldboxProtocol().fetchTypeList(new GoldboxProtocol.TypeListCallback() {
            @Override
            public void onSuccess(GoldboxTypeList entity) {
                SparseArray<GoldboxTypeList.GoldboxTypeBean> fetched = new SparseArray<>();
                if (entity != null && entity.models != null) {
                    for (GoldboxTypeList.GoldboxTypeBean bean : entity.models) {
                        fetched.put(bean.goldbox_type_id, bean);
                    }
                }
                types = fetched;
            }

            @Override
            public void onFailure(FailEntity failEntity) {
            }
        });
    }

    public boolean isTypeMissing(int typeId) {
        return types.get(typeId) == null;
    }

    /**
     * 0 for a missing type.
     */
    public int getCoinsTarget(int typeId) {
        GoldboxTypeList.GoldboxTypeBean bean = types.get(typeId);
        return bean != null ? bean.coins_target : 0;
    }

    public String getClosePic(int typeId) {
        GoldboxTypeList.GoldboxTypeBean bean = types.get(typeId);
        return bean != null ? bean.pic_close : null;
    }

    /**
     * With boxes waiting to be opened the closed box shows, else the box being filled; null for a
     * missing type.
     */
    public String pickPic(int queueSize, int typeId) {
        GoldboxTypeList.GoldboxTypeBean bean = types.get(typeId);
        if (bean == null) {
            return null;
        }
        return queueSize > 0 ? bean.pic_close : bean.pic;
    }

    static class InstanceHolder {
        static final TreasureBoxCache INSTANCE = new TreasureBoxCache();
    }
}
