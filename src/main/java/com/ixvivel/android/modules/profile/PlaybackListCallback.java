/*
 * Receives the first playback page started by ProfileDataLoader.reload, stores it on the loader
 * and asks the loader to dispatch. On failure playBacks stays null, which dispatchResult treats as
 * a failed load.
 */
package com.ixvivel.android.modules.profile;

import com.pribevel.common.entity.FailEntity;
import com.ixvivel.android.modules.profile.entity.PlayBackList;
import com.ixvivel.android.protocols.PlaybackProtocol;

import java.util.ArrayList;

class PlaybackListCallback implements PlaybackProtocol.Callback2 {
    final ProfileDataLoader loader;

    PlaybackListCallback(ProfileDataLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onFail(FailEntity error) {
        loader.playBacksLoading = false;
        loader.playBacks = null;
        ProfileDataLoader.dispatchResult(loader);
    }

    @Override
    public void onSuccess(Object extra) {
        PlayBackList list = (PlayBackList) extra;
        loader.playBacksLoading = false;
        // A non-null list, even an empty one because the response had no models, counts as loaded
        // in dispatchResult.
        loader.playBacks = new ArrayList<>();
        if (!(list == null || list.models == null)) {
            loader.playBacks.addAll(list.models);
        }
        ProfileDataLoader.dispatchResult(loader);
    }
}
