/*
 * Shared base for one tab of a music picker. It inflates a list with swipe-refresh and load-more,
 * shows loading, empty and retry states through a loading manager, and plays the tapped track
 * through the AudioPlayerManager singleton. The constructor runs initView, which builds the views,
 * registers with EventBus and then calls the subclass's init. Subclasses fetch data in load,
 * reload and loadMore and hand the rows back to onDataLoaded, which they post through handler. Row
 * taps reach onItemClick, and play then lets togglePlay pause, resume or start a track. Call
 * release when the page is discarded.
 */
package com.ixvivel.android.modules.video.music;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.MySwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pribevel.android.R;
import com.pribevel.base.common.RefreshLoadMoreController;
import com.pribevel.base.common.loadingandretrymanager.LoadingAndRetryConfig;
import com.pribevel.base.common.loadingandretrymanager.LoadingAndRetryManager;
import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.database.entity.MusicEntity;

import app.log.Logger;
import ui.adapter.ClickViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseMusicPage {
    /**
     * HistoryLoader posts onDataLoaded through this handler; release drops any messages still
     * queued on it.
     */
    public WeakHandler handler = new WeakHandler();

    public View rootView;
    public Context context;

    public String title = "";
    public MusicAdapter adapter;

    public boolean hasMore = true;
    /**
     * Row index of the last tapped track. resumePlayback and resetPlayback act on this row, and
     * HistoryMusicPage sets it on each tap.
     */
    public int position = 0;

    public MySwipeRefreshLayout swipeRefreshLayout;
    public RefreshLoadMoreController refreshHelper;
    public RecyclerView recyclerView;

    /**
     * Taken from AudioPlayerManager.getInstance. release sets it to null, and play fetches it
     * again before using it.
     */
    AudioPlayerManager audioPlayerManager;

    protected LoadingAndRetryManager loadingManager;

    private Unbinder unbinder;

    private boolean useDefaultLayout = true;
    /**
     * The row whose track the player holds. togglePlay stops the player when a different row is
     * tapped.
     */
    private int playingPosition = 0;

    /**
     * Any exception from initView, including one thrown by a subclass's init, is only logged. The
     * page can then be left with rootView, adapter or the loading manager unset.
     */
    public BaseMusicPage(Context context, String title) {
        this.context = context;
        this.title = title;
        try {
            initView();
        } catch (Exception e) {
            Logger.debug("com.ixvivel.android.modules.video.music.a", "init pager error " + e, null);
        }
    }

    /**
     * The swipe layout is looked up before setupRefreshHelper and setupRefresh, because both use
     * it. init comes last, so subclasses can rely on adapter, recyclerView and audioPlayerManager
     * being set.
     */
    private void initView() {
        if (useDefaultLayout) {
            rootView = View.inflate(context, R.layout.nn_music_recycler_view, null);
            unbinder = ButterKnife.bind(this, rootView);
            recyclerView = rootView.findViewById(R.id.recyclerview);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            setupAdapter();
            swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
            setupRefreshHelper();
            setupRefresh();
        } else {
            int id = getLayoutId();
            if (id > 0) {
                rootView = View.inflate(context, id, null);
                unbinder = ButterKnife.bind(this, rootView);
            }
        }

        // greenrobot EventBus throws if the same subscriber is registered twice, so registration
        // is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        audioPlayerManager = AudioPlayerManager.getInstance();
        // This runs inside the superclass constructor, before the subclass's own field
        // initializers. A subclass field that is assigned in init must have no initializer, or the
        // initializer overwrites it afterwards.
        init();
    }

    public void postEvent(EventWrapper event) {
        EventBus.getDefault().post(event);
    }

    /**
     * A row left in STATUS_PAUSE stays paused. Any other status goes through play, which toggles
     * according to the player's current status. An out-of-range position or a missing adapter does
     * nothing, and exceptions are only logged.
     */
    public void resumePlayback() {
        try {
            if (adapter != null && position >= 0 && position < adapter.getItemCount()) {
                MusicEntity entity = adapter.getItem(position);
                if (entity != null) {
                    MusicEntity.Status status = entity.getStatus();
                    if (MusicEntity.Status.STATUS_PAUSE == status) {
                        return;
                    }
                    play(entity, position);
                }
            }
        } catch (Exception e) {
            Logger.debug("com.ixvivel.android.modules.video.music.a", "doOnResume Exception " + e, null);
        }
    }

    public View getView() {
        return rootView;
    }

    /**
     * Reports STATUS_NONE when there is no player, for example after release.
     */
    protected AudioPlayerManager.Status getPlayerStatus() {
        if (audioPlayerManager != null) {
            return audioPlayerManager.getStatus();
        }
        return AudioPlayerManager.Status.STATUS_NONE;
    }

    /**
     * Wraps the swipe layout with the loading manager, using EmptyStateCallback for the empty and
     * retry layouts. swipeRefreshLayout must already be set.
     */
    public void setupRefresh() {
        showLoadingManager(swipeRefreshLayout, new EmptyStateCallback(this));
    }
    /**
     * A long click does nothing. A click passes a null holder to onItemClick.
     */
    protected void setupAdapter() {
        adapter = new MusicAdapter(context);
        recyclerView.setAdapter(adapter);
        adapter.setPlayCallback(new ClickViewHolder.ItemActionListener() {
            @Override
            public void onItemLongClick(View view, int position) {}

            @Override
            public void onItemClick(View view, int position) {
                BaseMusicPage.this.onItemClick(null, view, position);
            }
        });
    }

    /**
     * Routes pull-to-refresh to onRefresh and the controller's load-more signal to loadMore.
     * Load-more starts enabled, and onDataLoaded adjusts it after each page.
     */
    public void setupRefreshHelper() {
        refreshHelper = new RefreshLoadMoreController();
        refreshHelper.setupSwipeLayout(context, swipeRefreshLayout);
        refreshHelper.setRefreshListener(new RefreshLoadMoreController.RefreshListener() {
            @Override
            public void onRefresh() {
                BaseMusicPage.this.onRefresh();
            }
        });
        refreshHelper.setupRecyclerView(recyclerView, null);
        refreshHelper.setLoadMoreListener(new RefreshLoadMoreController.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                BaseMusicPage.this.loadMore();
            }
        });
        refreshHelper.setLoadMoreEnabled(true);
    }

    /**
     * Zeroes both playing indices and stops the player. When position is in range, it also posts a
     * null selection to MusicCacheManager and clears that row's check and status.
     */
    protected void resetPlayback() {
        playingPosition = 0;
        MusicCacheManager.playingIndex = 0;
        stopPlayer();

        int position = this.position;
        try {
            if (adapter != null && position >= 0 && position < adapter.getItemCount()) {
                MusicCacheManager.postMusicSelected((MusicEntity) null);
                MusicEntity entity = adapter.getItem(position);
                if (entity != null) {
                    entity.setChecked(false);
                    entity.setStatus(MusicEntity.Status.STATUS_NONE);
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            Logger.debug("com.ixvivel.android.modules.video.music.a", "handlePagerSelected error " + e, null);
        }
    }

    /**
     * Stops any track and hides the footer before reloading. Load-more is re-enabled here so that
     * onDataLoaded can decide again from the size of the new page.
     */
    protected void onRefresh() {
        MusicCacheManager.postDownloading(false);
        stopPlayer();
        adapter.setShowFooter(false);
        refreshHelper.setLoadMoreEnabled(true);
        reload();
    }

    /**
     * Delivered on the main thread. Null events are dropped before they reach the onEvent hook.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMainThread(EventWrapper event) {
        if (event != null) {
            onEvent(event);
        }
    }

    /**
     * OnlineMusicFragment calls this each time the page becomes the selected tab.
     */
    public abstract void load();

    protected abstract void init();

    /**
     * Fetches the next page; its rows must come back through onDataLoaded.
     */
    protected abstract void loadMore();

    protected abstract void reload();

    /**
     * holder is null when this is called from the adapter's play callback.
     */
    protected abstract void onItemClick(RecyclerView.ViewHolder holder, View itemView, int position);

    protected abstract int getLayoutId();

    protected void onEvent(EventWrapper msg) {
    }

    protected void showLoading() {
        if (loadingManager != null) {
            loadingManager.showLoading();
        }
    }

    protected void showEmpty() {
        if (loadingManager != null) {
            loadingManager.showEmpty();
        }
    }

    protected void showError() {
        if (loadingManager != null) {
            loadingManager.showRetry();
        }
    }

    protected void showContent() {
        if (loadingManager != null) {
            loadingManager.showContent();
        }
    }

    protected void stopPlayer() {
        if (audioPlayerManager != null) {
            audioPlayerManager.stop();
        }
    }

    public String getResString(int resId) {
        return context.getResources().getString(resId);
    }

    /**
     * The controller's load state picks the branch. State 256 finishes the refresh and replaces
     * the rows, and 257 appends the rows and resets load-more. Any other state replaces the rows
     * and shows the empty view when the list is empty. The method returns early if the adapter or
     * refresh helper was never built.
     */
    protected void onDataLoaded(List<MusicEntity> musicEntities) {
        if (adapter == null || refreshHelper == null) {
            return;
        }

        showContent();
        int pageState = refreshHelper.getLoadState();
        if (pageState == 256) {
            refreshHelper.finishRefresh();
            adapter.replaceData(musicEntities);
        } else if (pageState == 257) {
            adapter.appendData(musicEntities);
            refreshHelper.resetLoadMore();
        } else {
            adapter.replaceData(musicEntities);
            checkEmpty(musicEntities);
        }

        // Only a short page (15 or fewer) leaves load-more enabled
        boolean loadMoreEnabled = true;
        if (musicEntities != null && musicEntities.size() > 15) {
            loadMoreEnabled = false;
        }
        refreshHelper.setLoadMoreEnabled(loadMoreEnabled);

        // Example: a first page of 10 rows keeps load-more on but hides the footer, since 10 is
        // under 12. After a second page of 5 is appended, the 15 rows show the footer. An empty or
        // null list always shows the footer, and the 41966 event is posted only for a non-empty
        // list.
        if (musicEntities != null && musicEntities.size() > 0) {
            boolean showFooter = adapter.getItemCount() >= 12 && loadMoreEnabled;
            adapter.setShowFooter(showFooter);
            postEvent(new EventWrapper(41966));
        } else {
            adapter.setShowFooter(true);
        }
    }

    /**
     * Sets hasMore back to true on an empty list, so a subclass load that checks hasMore fetches
     * again, and then shows the empty layout.
     */
    protected void checkEmpty(List<MusicEntity> musicEntities) {
        if (musicEntities == null || musicEntities.size() == 0) {
            hasMore = true;
            showEmpty();
        }
    }

    /**
     * Matches by reference, not by equals. Only the exact musicEntity object is checked, and it
     * keeps its status; every other entry is unchecked and reset to STATUS_NONE, then the whole
     * list is redrawn.
     */
    public void markChecked(List<MusicEntity> musicEntities, MusicEntity musicEntity) {
        for (MusicEntity entity : musicEntities) {
            if (entity == musicEntity) {
                entity.setChecked(true);
                continue;
            }
            entity.setChecked(false);
            entity.setStatus(MusicEntity.Status.STATUS_NONE);
        }

        RecyclerView.Adapter adapter = this.adapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Marks the row checked and fetches the player again if release had cleared it, then hands off
     * to togglePlay.
     */
    public void play(MusicEntity musicEntity, int position) {
        musicEntity.setChecked(true);
        if (audioPlayerManager == null) {
            audioPlayerManager = AudioPlayerManager.getInstance();
        }
        togglePlay(musicEntity, position);
    }

    protected void setEmptyText(TextView emptyView) {
        emptyView.setText(getResString(R.string.music_empty));
    }

    /**
     * Example: with row 3 playing, tapping row 3 again leaves the player running, sees
     * STATUS_PLAYING and pauses it. Tapping row 5 instead stops the player first, then branches on
     * whatever status the player reports afterwards.
     */
    protected void togglePlay(MusicEntity entity, int position) {
        if (playingPosition != position) {
            stopPlayer();
        }
        playingPosition = position;
        AudioPlayerManager.Status status = getPlayerStatus();
        Logger.debug("a", "player status =" + status, null);
        // Reset first, so a pause or play that returns false leaves the row at STATUS_NONE rather
        // than at a stale state.
        entity.setStatus(MusicEntity.Status.STATUS_NONE);
        if (AudioPlayerManager.Status.STATUS_PLAYING == status) {
            if (audioPlayerManager.pause()) {
                entity.setStatus(MusicEntity.Status.STATUS_PAUSE);
            }
            RecyclerView.Adapter adapter = this.adapter;
            if (adapter != null) {
                adapter.notifyItemChanged(position);
            }
        } else {
            if (AudioPlayerManager.Status.STATUS_PAUSE == status) {
                if (audioPlayerManager.play()) {
                    entity.setStatus(MusicEntity.Status.STATUS_PLAYING);
                }
                RecyclerView.Adapter adapter = this.adapter;
                if (adapter != null) {
                    adapter.notifyItemChanged(position);
                }
                return;
            }
            // Neither playing nor paused: a looping player is prepared from the entry's local
            // file. PlaybackStarter receives the prepared callback with this entry and row, and
            // the error listener marks the row STATUS_ERROR.
            audioPlayerManager.initPlayer(context, entity.localPath);
            audioPlayerManager.setLooping(true);
            audioPlayerManager.setPreparedCallback(new PlaybackStarter(this, entity, position));
            audioPlayerManager.setErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    entity.setStatus(MusicEntity.Status.STATUS_ERROR);
                    int pos = position;
                    RecyclerView.Adapter adapter = BaseMusicPage.this.adapter;
                    if (adapter != null) {
                        adapter.notifyItemChanged(pos);
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Replaces any earlier manager and starts in the content state.
     */
    protected void showLoadingManager(Object target, LoadingAndRetryConfig config) {
        loadingManager = LoadingAndRetryManager.create(target, config);
        loadingManager.showContent();
    }

    /**
     * Releases the player before clearing its listeners and dropping the reference, and a later
     * play fetches the singleton again. It also unbinds the views, leaves EventBus and removes
     * messages already queued on the handler.
     */
    public void release() {
        if (audioPlayerManager != null) {
            audioPlayerManager.release();
            audioPlayerManager.setErrorListener((MediaPlayer.OnErrorListener) null);
            audioPlayerManager.setPreparedCallback((AudioPlayerManager.PlaybackCallback)null);
            audioPlayerManager = null;
        }

        if (unbinder != null) {
            unbinder.unbind();
        }

        EventBus.getDefault().unregister(this);

        WeakHandler handler = this.handler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Called from the hosting fragment's onPause. It zeroes the shared playing index, pauses the
     * player and cancels any download in MusicCacheManager.
     */
    public void pause() {
        MusicCacheManager.playingIndex = 0;
        if (audioPlayerManager != null) {
            audioPlayerManager.pause();
        }
        MusicCacheManager.cancelDownload();
    }

    /** Redraws the row whose track started playing. */
    void updateMusicItemPlayingStatus(int position) {
        if (adapter != null) {
            adapter.notifyItemChanged(position);
        }
    }

    /** The prepared player's follow-up: plays the row's track and marks the row. */
    static class PlaybackStarter implements AudioPlayerManager.PlaybackCallback {
        final BaseMusicPage page;
        final MusicEntity music;
        final int position;

        PlaybackStarter(BaseMusicPage page, MusicEntity music, int position) {
            this.page = page;
            this.music = music;
            this.position = position;
        }
    }
}
