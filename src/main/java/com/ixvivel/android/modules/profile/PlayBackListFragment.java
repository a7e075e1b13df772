/*
 * Shows a user's playback videos as a paged list. onViewCreated fills the adapter from the
 * argument list and sets up the empty view, item clicks and load-more. onLoadMoreRequested fetches
 * further pages through PlaybackLoadCallback, and the static helpers give other classes in the
 * package access to converting, appending and ending a load. Paging state lives in hasMore,
 * nextPage and lastUserId, seeded from the first playback's author; setPlayBacks reseeds it when
 * the host supplies new data.
 */
package com.ixvivel.android.modules.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.PlayBackEntity;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.base.BaseModuleFragment;
import com.ixvivel.android.common.base.annotation.ViewPagerAware;
import com.ixvivel.android.common.view.WhiteLoadMoreView;
import com.ixvivel.android.modules.liveroom_game.room_tab.host_info.GameRoomPlaybackAdapter;
import com.ixvivel.android.modules.main.recommendation.adapter.RecommendItem;
import com.ixvivel.android.modules.playback.ExpiredDialogController;
import com.ixvivel.android.modules.playback.PlaybackVideoActivity;
import com.ixvivel.android.modules.profile.view.ScrollListener;
import com.ixvivel.android.protocols.PlaybackProtocol;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@ViewPagerAware
public class PlayBackListFragment extends BaseModuleFragment implements ScrollListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.rv_play_back)
    RecyclerView mPlayBackRV;

    @BindView(R.id.bottom_placeholder)
    View mBottomPlaceHolder;

    private ExpiredDialogController playbackChecker;

    GameRoomPlaybackAdapter adapter;

    private String userTag;
    private LinearLayoutManager layoutManager;

    /**
     * Package-level wrapper that exposes the private toAdapterItems to other classes in this
     * package.
     */
    static List convertPlayBacks(PlayBackListFragment fragment, List list) {
        return fragment.toAdapterItems(list);
    }

    /**
     * Returns how many items were actually added once duplicates were dropped.
     */
    static int appendLoadedItems(PlayBackListFragment fragment, List list) {
        return fragment.appendItems(list);
    }

    /**
     * Keeps only playbacks with status 4 or 9 and wraps each as item type 1001, the type the click
     * handler opens. For example, statuses [4, 2, 9] yield two items. The list must not be null.
     */
    private List<RecommendItem> toAdapterItems(List<PlayBackEntity> models) {
        final List<RecommendItem> items = new ArrayList<>();
        for (PlayBackEntity model: models) {
            if (model.status == 4 || model.status == 9)
                items.add(new RecommendItem(1001, model, ""));
        }
        return items;
    }

    /**
     * Marks paging as exhausted and turns load-more off, so no further page requests fire.
     */
    static void finishLoadMore(PlayBackListFragment fragment) {
        BaseQuickAdapter adapter = fragment.adapter;
        if (adapter != null) {
            adapter.loadMoreEnd();
            fragment.adapter.setEnableLoadMore(false);
        }
    }

    /**
     * Reports a failed page to the adapter without touching hasMore or nextPage.
     */
    static void failLoadMore(PlayBackListFragment fragment) {
        BaseQuickAdapter adapter = fragment.adapter;
        if (adapter != null) {
            adapter.loadMoreFail();
        }
    }

    /**
     * Closes the current load-more cycle but leaves load-more enabled for the next page.
     */
    static void completeLoadMore(PlayBackListFragment fragment) {
        BaseQuickAdapter adapter = fragment.adapter;
        if (adapter != null) {
            adapter.loadMoreComplete();
        }
    }

    /**
     * The tag is applied to the RecyclerView in onViewCreated, so it only takes effect if it is
     * set before the view is created.
     */
    public void setUserTag(String tag) {
        userTag = tag;
    }

    @Override
    public void onScrollFinished() {
        if (layoutManager != null && adapter != null) {
            if (adapter.getData().size() > 0)
                layoutManager.scrollToPosition(0);
        }
    }

    /**
     * hasMore gates page requests, and nextPage is the page to ask for next. lastUserId is the
     * author whose playbacks are paged; 0 means no author is known yet.
     */
    boolean hasMore = false;
    int nextPage = 1;
    int lastUserId = 0;

    @Override
    public int getLayoutResId() {
        return R.layout.nn_layout_fragment_play_back_list;
    }

    @Override
    public void onLoadMoreRequested() {
        if (hasMore) {
            if (lastUserId == 0) {
                if (adapter != null) adapter.loadMoreComplete();
                return;
            }
            PlaybackProtocol protocol = new PlaybackProtocol();
            protocol.getPlaybackList(lastUserId, nextPage, 20, new PlaybackLoadCallback(this));
        } else {
            if (adapter != null) {
                adapter.loadMoreEnd();
                adapter.setEnableLoadMore(false);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        layoutManager = new LinearLayoutManager(getBaseActivity());
        mPlayBackRV.setLayoutManager(layoutManager);
        adapter = new GameRoomPlaybackAdapter(new ArrayList<>());
        mPlayBackRV.setAdapter(adapter);
        mPlayBackRV.setTag(userTag);
        {
            BaseQuickAdapter adapter = this.adapter;
            View emptyView = LayoutInflater.from(getBaseActivity()).inflate(R.layout.nn_common_empty, null);
            View layout = emptyView.findViewById(R.id.id_loading_and_retry);
            View container = layout.findViewById(R.id.ll_empty_container);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
            layoutParams.topMargin = ScreenUtils.dp2px(activity, 48.0f);
            container.setLayoutParams(layoutParams);
            layout.setBackgroundColor(0xFFFFFFFF);
            adapter.setEmptyView(emptyView);
        }
        // Opens only type 1001 items that carry a video link. The expired-dialog controller is
        // created on first use. When it shows a dialog for the playback's status, the video is not
        // started.
        this.adapter.setOnItemClickListener((adapter, view1, i) -> {
            {
                RecommendItem item = ((GameRoomPlaybackAdapter) adapter).getItem(i);
                if (item != null) {
                    if (item.getItemType() == 1001) {
                        PlayBackEntity playback = item.getPlaybackEntity();
                        if (playback != null && playback.video_link != null) {
                            if (playbackChecker == null) playbackChecker = new ExpiredDialogController();
                            if (playbackChecker.showExpiredDialog(getContext(), playback.status)) return;
                            PlaybackVideoActivity.Companion.startWithIndex(getBaseActivity(), playback, 2);
                        }
                    }
                }
            }
        });
        // Without arguments the list starts empty. A missing bundle entry gives null, which skips
        // setNewData and leaves paging off.
        List<PlayBackEntity> playbacks = getArguments() != null ? getArguments().getParcelableArrayList("user_profile_play_back_list") : new ArrayList<>();
        if (playbacks != null) adapter.setNewData(toAdapterItems(playbacks));
        LayoutInflater.from(getBaseActivity()).inflate(R.layout.nn_room_playback_footer_view, null);
        adapter.setLoadMoreView(new WhiteLoadMoreView());
        adapter.setOnLoadMoreListener(this, mPlayBackRV);
        // The check uses the raw argument list, so a non-empty list whose entries were all
        // filtered out still enables paging.
        hasMore = playbacks != null && playbacks.size() > 0;
        adapter.setEnableLoadMore(hasMore);
        if (hasMore) {
            // Page 1 came in the arguments, so paging continues from page 2, scoped to the first
            // playback's author.
            nextPage = 2;
            PlayBackEntity item = playbacks.get(0);
            if (item != null && item.author_info != null) lastUserId = item.author_info.user_id;
        }
    }

    /**
     * Removes every loaded item whose playback equals one already shown, then appends the rest.
     * For example, 20 loaded with 3 already present appends 17 and returns 17. Returns 0 for null
     * or empty input, or when everything was a duplicate.
     */
    private int appendItems(List<RecommendItem> items) {
        if (items == null || items.isEmpty()) return 0;
        // Snapshots the current playback entities so the comparison uses the entities' equals
        // rather than the wrapper items.
        List<PlayBackEntity> currentItems = new ArrayList<>();
        for (RecommendItem item : adapter.getData())
            currentItems.add(item.getPlaybackEntity());
        for (PlayBackEntity model: currentItems) {
            Iterator<RecommendItem> iterator = items.iterator();
            while (iterator.hasNext()) {
                PlayBackEntity loaded = iterator.next().getPlaybackEntity();
                if (loaded != null && loaded.equals(model)) iterator.remove();
            }
        }
        if (items.isEmpty()) return 0;
        if (adapter != null) {
            adapter.addData(items);
            return items.size();
        }
        return 0;
    }

    /**
     * Replaces the list and restarts paging at page 2 with the first playback's author, or 0 if it
     * has none. An empty list sets hasMore false, so the next load-more request ends paging.
     * Before the view has created the adapter, the call does nothing.
     */
    public void setPlayBacks(List<PlayBackEntity> playbacks) {
        if (adapter != null) {
            adapter.setNewData(toAdapterItems(playbacks));
            hasMore = playbacks.size() > 0;
            if (hasMore) {
                nextPage = 2;
                PlayBackEntity item = playbacks.get(0);
                lastUserId = item != null && item.author_info != null ? item.author_info.user_id : 0;
                adapter.setEnableLoadMore(true);
            }
        }
    }

}
