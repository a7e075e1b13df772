/*
 * Builds a list of EffectItems, one per level, each with a filter config made from shader resource
 * ids and seeded with the shared server parameters. add returns this so calls can be chained, and
 * it rejects a level that is already present.
 */
package com.ixvivel.android.medialib.videofilter.beauty;

import android.content.res.Resources;

import com.ixvivel.android.medialib.util.ZLog;

import java.util.ArrayList;
import java.util.List;

public class EffectWrapper {

    public BeautyParams serverParams;//服务参数

    public List<EffectItem> items = new ArrayList<>();

    private EffectWrapper(BeautyParams params) {
        serverParams = params;
    }

    public static EffectWrapper build(BeautyParams params) {
        return new EffectWrapper(params);
    }

    /**
     * Linear scan; a duplicate level is logged and refused, so add leaves the list unchanged.
     */
    private boolean check(int level) {
        for (EffectItem item : items) {
            if (level == item.effectLevel) {
                ZLog.e("You had add this effectLevel(" + level + ")");
                return false;
            }
        }
        return true;
    }

    public EffectWrapper add(int level, Resources resources, int vertexShaderID, int fragmentShaderID) {
        // Filled on the first add, so a wrapper built with null gives every item, and later
        // getDefaultParams calls, the local defaults.
        if (serverParams == null) {
            serverParams = BeautyParams.getLocalDefaultParams();
        }
        if (!check(level)) {
            return this;
        }
        EffectItem item = new EffectItem();
        item.effectLevel = level;
        item.config = new BeautyFilterConfig(resources, vertexShaderID, fragmentShaderID);
        item.config.setServerDefaultParams(serverParams);
        items.add(item);
        return this;
    }

    public BeautyParams getDefaultParams() {
        if (serverParams != null) {
            return BeautyParams.cloneBeautyParams(serverParams);
        } else {
            return BeautyParams.getLocalDefaultParams();
        }
    }
}
