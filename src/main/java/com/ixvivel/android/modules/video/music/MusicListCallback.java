/*
 * Receives one page of a category's tracks for a MusicListFragment and updates its paging state.
 * The page goes to the fragment first, and only a non-empty page advances pageIndex and clears
 * hasMore. On failure, the refresh helper's load state decides the reaction: 258 shows the error
 * view, 256 ends the refresh with a toast, and any other state resets load-more with a toast.
 */
package com.ixvivel.android.modules.video.music;

import com.pribevel.android.R;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.database.entity.MusicEntity;
import com.ixvivel.android.protocols.MusicProtocol;

import java.util.List;

class MusicListCallback implements MusicProtocol.MusicListCallback {
    final MusicListFragment fragment;

    MusicListCallback(MusicListFragment musicListFragment) {
        this.fragment = musicListFragment;
    }

    @Override
    public void onSuccess(List<MusicEntity> list) {
        this.fragment.onDataLoaded(list);
        if (list != null && list.size() > 0) {
            MusicListFragment musicListFragment = this.fragment;
            musicListFragment.pageIndex++;
            // While hasMore is false, the fragment's load() only resets playback, so a category
            // that has data is not fetched again.
            musicListFragment.hasMore = false;
        }
    }

    @Override
    public void onError(FailEntity failEntity) {
        if (this.fragment.refreshHelper.getLoadState() == 258) {
            this.fragment.showError();
            // Setting hasMore back to true lets the next load() call retry the first page.
            this.fragment.hasMore = true;
        } else if (this.fragment.refreshHelper.getLoadState() == 256) {
            this.fragment.refreshHelper.finishRefresh();
            ToastUtils.showToast(this.fragment.context, this.fragment.getResString(R.string.cmm_failed_to_refresh));
            this.fragment.hasMore = true;
        } else {
            this.fragment.refreshHelper.resetLoadMore();
            ToastUtils.showToast(this.fragment.context, this.fragment.getResString(R.string.cmm_failed_to_load_more));
        }
    }
}
