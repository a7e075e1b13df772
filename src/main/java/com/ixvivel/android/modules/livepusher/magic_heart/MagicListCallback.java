/*
 * Receives the fetched magic list for MagicResourceManager and stores it in the shared static
 * list. When refresh was requested, it also preloads default resources and images. Errors leave
 * the previous list in place.
 */
package com.ixvivel.android.modules.livepusher.magic_heart;

import com.pribevel.common.entity.FailEntity;
import com.ixvivel.android.protocols.live.MagicEntity;
import com.ixvivel.android.protocols.live.MagicProtocal;

import java.util.List;

class MagicListCallback implements MagicProtocal.SpecialEffectsCallback {
    final MagicResourceManager manager;
    final boolean refresh;
    MagicListCallback(MagicResourceManager manager, boolean refresh) {
        this.manager = manager;
        this.refresh = refresh;
    }
    @Override
    public void onSpecialEffects(List<MagicEntity> list) {
        MagicResourceManager.magicList = list;
        if (refresh) {
            manager.preloadMagicRes(list);
        }
    }
    @Override
    public void onError(FailEntity error) {

    }
}
