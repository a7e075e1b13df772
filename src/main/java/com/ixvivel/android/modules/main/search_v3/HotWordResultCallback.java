/*
 * Turns the popular-searches response into a list of HotWordEntity and hands it to the Observer
 * held by its HotWordSource. A body that parses to null and a failed request both produce an empty
 * list, so this callback answers each result or failure with onNext carrying a list, never with an
 * error.
 */
package com.ixvivel.android.modules.main.search_v3;

import app.util.CommonUtils;

import com.google.gson.reflect.TypeToken;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.ixvivel.android.modules.main.search_v3.entity.HotWordEntity;

import java.util.ArrayList;
import java.util.List;

class HotWordResultCallback implements RequestCallback {
    final HotWordSource source;

    HotWordResultCallback(HotWordSource source) {
        this.source = source;
    }

    @Override
    public void onResult(ResultEntity resultEntity) {
        List<HotWordEntity> hotWordEntities = CommonUtils
                .fromJsonList(resultEntity.getBody(),
                        new TypeToken<List<HotWordEntity>>() {
                        }.getType());
        if (hotWordEntities == null) {
            hotWordEntities = new ArrayList<>();
        }
        source.observer.onNext(hotWordEntities);
    }

    @Override
    public void onFail(FailEntity failEntity) {
        source.observer.onNext(new ArrayList<>());
    }
}
