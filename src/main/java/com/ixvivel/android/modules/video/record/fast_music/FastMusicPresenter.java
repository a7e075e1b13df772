/*
 * Builds the fast music strip: attach turns the given view into a horizontal RecyclerView with 5
 * dp spacing and installs a FastMusicAdapter whose selections reach the callback through
 * FastMusicSelectionHandler. It then asks MusicRepository for categories, which
 * MusicListLoadListener puts into the adapter. resetSelection does nothing until attach has run,
 * since adapter stays null until then.
 */
package com.ixvivel.android.modules.video.record.fast_music;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pribevel.base.views.recycleviewcompat.SpacingItemDecoration;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BasePresenter;
import com.ixvivel.android.modules.video.record.fast_music.data.MusicItem;
import com.ixvivel.android.modules.video.record.fast_music.data.MusicRepository;

public class FastMusicPresenter extends BasePresenter {
    PresenterCallback listener;
    FastMusicAdapter adapter;
    private RecyclerView recyclerView;

    public FastMusicPresenter(BaseActivity activity) {
        super(activity);
    }

    public void resetSelection() {
        if (adapter != null) {
            adapter.clearSelection();
        }
    }

    public void attach(View view, PresenterCallback listener) {
        super.bindView(view);

        this.listener = listener;
        // The view must be a RecyclerView, otherwise this cast throws.
        this.recyclerView = (RecyclerView) view;

        adapter = new FastMusicAdapter(this.getActivity());
        adapter.setListener(new FastMusicSelectionHandler(this));

        SpacingItemDecoration decoration = new SpacingItemDecoration(ScreenUtils.dp2px(this.getActivity(), 5f));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Requested only after the adapter exists, so the load callback finds an adapter to fill.
        MusicRepository.getInstance().requestMusic(new MusicListLoadListener(this));
    }

    /**
     * Implemented by the host: onTrackPicked only ever gets a non-null track from the handler, and
     * onLibraryOpened runs when the library row is clicked.
     */
    public interface PresenterCallback {
        void onTrackPicked(MusicItem selectedTrack);
        void onLibraryOpened();
    }
}
