/*
 * Shows one page of watch history in a RecyclerView: all entries for type 0, or only live ones for
 * type 1. Loading and deleting both branch on login state. Logged-in users go through
 * RecentHistoryProtocol to the server, and logged-out users go through WatchHistoryManager's local
 * cache. Each path has its own callback that writes into this fragment's package-private adapter,
 * recentType and bound views, so those are state shared with the callbacks. Tapping an item opens
 * it, a long press asks to delete it, and pull-to-refresh reloads.
 */
package com.ixvivel.android.modules.main.recommendation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.MySwipeRefreshLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.UserEntity;
import com.ixvivel.android.common.base.LazyFragment;
import com.ixvivel.android.modules.main.category.adapter.CategoryLiveItem;
import com.ixvivel.android.modules.privilege.RecentHistoryCacheResultEntity;
import com.ixvivel.android.modules.privilege.UserEntityCache;
import com.ixvivel.android.modules.privilege.WatchHistoryManager;

import app.session.UserSession;

import java.util.ArrayList;
import java.util.List;

public class RecentHistoryFragment extends LazyFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.mySwipeRefreshLayout)
    MySwipeRefreshLayout mySwipeRefreshLayout;

    @BindView(R.id.id_loading_and_retry)
    View loadingView;

    private RecentHistoryProtocol protocol = new RecentHistoryProtocol(this);
    /**
     * Created with the fragment and never reassigned, so callbacks that arrive later still write
     * into the adapter the RecyclerView shows.
     */
    RecentHistoryResultAdapter adapter = new RecentHistoryResultAdapter();
    int recentType = 0;//0-所有，1-直播

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_recent_history;
    }

    @Override
    protected void onLazyLoad() {
        loadHistory();
    }

    /**
     * Picks the source by login state at call time. Lazy loading and pull-to-refresh both come
     * through here, and the matching callback replaces the list and stops the spinner.
     */
    final void loadHistory() {
        if (UserSession.isLoggedIn()) {
            if (protocol != null) {
                protocol.fetchHistory(new RecentHistoryLoadCallback(this));
            }
        } else {
            WatchHistoryManager.getInstance().loadHistory(new RecentHistoryCacheLoadCallback(this));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Falls back to type 0 when the argument is absent. It must be set before load results
            // arrive, since the callbacks filter on it.
            recentType = bundle.getInt("recentType", 0);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
        recyclerView.setAdapter(adapter);

        mySwipeRefreshLayout.setColorSchemeColors(new int[]{getColor(R.color.theme_color_38cce3_e638cce3)});

        View emptyView = LayoutInflater.from(getBaseActivity()).inflate(R.layout.nn_common_empty, null);
        TextView emptyTips = emptyView.findViewById(R.id.empty_text);
        emptyTips.setText(R.string.recent_history_result_is_empty);
        adapter.setEmptyView(emptyView);

        adapter.setOnItemLongClickListener(new RecentHistoryItemLongClickListener(this));

        adapter.setOnItemClickListener(new RecentHistoryItemClickListener(this));

        mySwipeRefreshLayout.setOnRefreshListener(new RecentHistoryRefreshListener(this));
    }

    /**
     * Keeping the type in the arguments lets the framework restore it when it recreates the
     * fragment.
     */
    public static Fragment newInstance(int recentType) {
        Fragment fragment = new RecentHistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("recentType", recentType);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void deleteHistory(CategoryLiveItem item) {
        // Uses the same login split as loadHistory, keyed by the entry's user_id. The item is
        // handed to the callback so it can be found and removed from the list afterwards.
        if (UserSession.isLoggedIn()) {
            if (protocol != null) {
                protocol.deleteHistory(item.getUserEntity().user_id, new RecentHistoryDeleteCallback(this, item));
            }
        } else {
            WatchHistoryManager.getInstance().removeHistory(item.getUserEntity().user_id, new RecentHistoryCacheDeleteCallback(this, item));
        }
    }

    // converts the local cache to a list, newest entry first
    RecentHistoryList toHistoryList(RecentHistoryCacheResultEntity entity) {
        RecentHistoryList recentHistoryList = new RecentHistoryList();
        recentHistoryList.models = new ArrayList<>();
        if (entity != null && entity.recentHistoryCacheList != null && entity.recentHistoryCacheList.models != null) {
            int size = entity.recentHistoryCacheList.models.size();
            // Walking from the last index reverses the cache order, so cached A, B, C gives C, B,
            // A. A null entity or a missing list gives an empty list, never null.
            for (int index = size - 1; index >= 0; index--) {
                UserEntityCache userEntityCache = entity.recentHistoryCacheList.models.get(index);
                UserEntity userEntity = new UserEntity();
                userEntity.user_id = userEntityCache.user_id;
                userEntity.loginname = userEntityCache.loginname;
                userEntity.avatar = userEntityCache.avatar;
                userEntity.watch_time_ms = userEntityCache.watch_time_ms;
                userEntity.pic = userEntityCache.pic;
                userEntity.anchor_group = userEntityCache.anchor_group;
                userEntity.anchor_intro = userEntityCache.anchor_intro;
                userEntity.anchor_live = userEntityCache.anchor_live;
                userEntity.anchor_type = userEntityCache.anchor_type;
                userEntity.anchor_type_logo = userEntityCache.anchor_type_logo;
                recentHistoryList.models.add(userEntity);
            }
        }
        return recentHistoryList;
    }

    /**
     * Returns 2 for every user whatever its live_type. The load callbacks pass this value into
     * each CategoryLiveItem.
     */
    int checkLiveType(UserEntity u) {
        if (u.live_type != 2) {

        }
        return 2;
    }

    final int getItemType() {
        return 2;
    }
}
