/*
 * Receives one playback page from PlaybackProtocol for a PlayBackListFragment and feeds it back
 * through the fragment's static helpers. A success converts the models, appends them and decides
 * whether paging goes on; a failure only ends the load-more as failed.
 */
package com.ixvivel.android.modules.profile;

import com.pribevel.common.entity.FailEntity;
import com.ixvivel.android.modules.profile.entity.PlayBackList;
import com.ixvivel.android.protocols.PlaybackProtocol;

import java.util.List;

class PlaybackLoadCallback implements PlaybackProtocol.Callback2{
    final PlayBackListFragment fragment;

    PlaybackLoadCallback(PlayBackListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFail(FailEntity entity) {
        PlayBackListFragment.failLoadMore(fragment);
    }

    @Override
    public void onSuccess(Object result) {
        PlayBackList data = (PlayBackList) result;
        List entityList = data.models;
        List list = PlayBackListFragment.convertPlayBacks(fragment,
                entityList);
        int oldSize = PlayBackListFragment.appendLoadedItems(fragment, list);
        // Paging continues only when appendLoadedItems returns more than 0; a return of 0 finishes
        // load-more and leaves nextPage unchanged.
        fragment.hasMore = oldSize > 0;
        if (fragment.hasMore) {
            fragment.nextPage++;
            PlayBackListFragment.completeLoadMore(fragment);
        } else {
            PlayBackListFragment.finishLoadMore(fragment);
        }
    }
}
