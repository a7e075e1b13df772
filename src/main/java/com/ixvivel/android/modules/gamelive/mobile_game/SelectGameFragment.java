/*
 * Shows the games of one game type for the user to pick from, above a list of recently picked
 * games that are still offered. onViewCreated reads the type and current choice from the
 * arguments, builds the recent, full and search-result lists, and calls loadGames. Incoming game
 * lists are handled in onStickyEvent, which fills the full list and rewrites the stored recent
 * games through saveRecentGames. searchGames filters the full list's data in memory into the
 * result list, and showGameList switches back to the full list. A tap on a row in any list stores
 * the game in selectedGame and asks the host SelectGameActivity to confirm; getSelectedGame
 * exposes that choice.
 */
package com.ixvivel.android.modules.gamelive.mobile_game;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.MySwipeRefreshLayout;
import androidx.core.widget.SwipeRefreshLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.pribevel.android.R;
import com.pribevel.base.common.RefreshLoadMoreController;
import com.pribevel.base.common.loadingandretrymanager.LoadingAndRetryConfig;
import com.pribevel.base.views.recycleviewcompat.WrapContentLinearLayoutManager;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.base.BaseModuleFragment;
import com.ixvivel.android.common.base.annotation.ViewPagerAware;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.modules.gamelive.golive.ChooseTagDialog;
import com.ixvivel.android.modules.gamelive.golive.GameLiveCache;
import com.ixvivel.android.modules.gamelive.golive.SelectGameActivity;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.live.GameEntity;
import com.ixvivel.android.protocols.live.GameLiveProtocol;
import app.util.CommonUtils;
import app.common.util.view.OnViewClickListener;
import ui.adapter.BaseRecyclerAdapter;
import ui.adapter.ViewHelper;

import java.util.ArrayList;
import java.util.List;

@ViewPagerAware
public class SelectGameFragment extends BaseModuleFragment {
    @BindView(R.id.appbar_select_game)
    AppBarLayout appBarLayout;
    @BindView(R.id.et_search)
    EditText etSearch;
    /**
     * Set from the arguments. It picks which games to ask for, keys the stored recent games and
     * rejects event lists of another type; onStickyEvent calls equals on it, so it must be
     * non-null by then.
     */
    private String gameType;
    BaseRecyclerAdapter<GameEntity> gameAdapter = null;
    private BaseRecyclerAdapter<GameEntity> recentAdapter = null;
    private ChooseTagDialog gameSelectPopup;
    private Handler handler = new Handler();
    @BindView(R.id.iv_search_close)
    ImageView ivSearchClose;
    @BindView(R.id.ly_et_search)
    View lySearch;
    @BindView(R.id.tv_hot_game_title)
    TextView mHotGameTitle;
    @BindView(R.id.tv_select_game_list_title)
    TextView mRecentTitle;
    private RefreshLoadMoreController refreshHelper;
    @BindView(R.id.rv_recent_game_list)
    RecyclerView recentRecycleview;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    /**
     * Holds the matches of the latest search and feeds resultRecyclerView, which is shown in place
     * of the full list while searching.
     */
    BaseQuickAdapter<GameEntity, BaseViewHolder> searchAdapter;
    /**
     * Starts as the game passed in the arguments. It is replaced by a row tap in any of the three
     * lists or by the tag dialog callback.
     */
    private GameEntity selectedGame;
    @BindView(R.id.resultRecyclerView)
    RecyclerView resultRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayoutCompat swipeRefreshLayout;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    /**
     * Empty-state view of the search list; searchGames makes it visible when nothing matches.
     */
    View emptyView;

    /**
     * Returns nothing itself; game lists are handled in onStickyEvent, which checks each list's
     * type against gameType.
     */
    private void loadGames() {
        new GameLiveProtocol().loadGameListQuietly(this.gameType);
    }

    /**
     * Builds the recent-games list. Its data is set only by saveRecentGames, so it stays empty
     * until a matching game list has been handled.
     */
    private void initRecentList() {
        this.recentRecycleview.setHasFixedSize(true);
        WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(this.activity, LinearLayoutManager.VERTICAL, false);
        this.recentRecycleview.setLayoutManager(wrapContentLinearLayoutManager);
        this.recentRecycleview.setAdapter(this.recentAdapter = new BaseRecyclerAdapter(this.activity) {
            @Override
            public int getItemLayoutId(Object item) {
                GameEntity gameEntity = (GameEntity) item;
                // Every row uses the same layout whatever the item, so the cast above plays no
                // part in the choice.
                return R.layout.nn_game_golive_select_game_item_layout;
            }

            @Override
            public void convert(ViewHelper viewHelper, Object item, int position) {
                GameEntity gameEntity = (GameEntity) item;
                ((TextView) viewHelper.getView(R.id.tv_item_game_name)).setText(gameEntity.getLocalName());
                ImageView imageView = (ImageView) viewHelper.getView(R.id.ic_item_game_icon);
                // game_icon is resolved to a full image URL before loading, and the default
                // category drawable is passed to the loader as its fallback image.
                String iconUrl = DispatcherUrls.resolveImgUrl(gameEntity.game_icon);
                AppInitHelper.getImageLoader().loadImage(SelectGameFragment.this.getBaseActivity(), iconUrl, imageView, R.drawable.nn_home_category_default);
            }
        });
        // The game is stored before confirmSelection is called, so the activity sees the new
        // selectedGame. The cast requires the fragment to be hosted by SelectGameActivity.
        this.recentAdapter.setOnItemClickListener((parent, view, position) -> {
            this.selectedGame = this.recentAdapter.getItem(position);
            ((SelectGameActivity) getBaseActivity()).confirmSelection();
        });
    }

    /**
     * Builds the full game list and the search-result list. Both bind rows exactly as the recent
     * list does: local name, then icon.
     */
    private void initHotList() {
        this.recyclerView.setHasFixedSize(true);
        WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(this.activity, LinearLayoutManager.VERTICAL, false);
        this.recyclerView.setLayoutManager(wrapContentLinearLayoutManager);
        this.recyclerView.setAdapter(this.gameAdapter = new BaseRecyclerAdapter(this.activity) {
            @Override
            public int getItemLayoutId(Object item) {
                GameEntity gameEntity = (GameEntity) item;
                return R.layout.nn_game_golive_select_game_item_layout;
            }

            @Override
            public void convert(ViewHelper viewHelper, Object item, int position) {
                GameEntity gameEntity = (GameEntity) item;
                ((TextView) viewHelper.getView(R.id.tv_item_game_name)).setText(gameEntity.getLocalName());
                ImageView imageView = (ImageView) viewHelper.getView(R.id.ic_item_game_icon);
                String iconUrl = DispatcherUrls.resolveImgUrl(gameEntity.game_icon);
                AppInitHelper.getImageLoader().loadImage(SelectGameFragment.this.getBaseActivity(), iconUrl, imageView, R.drawable.nn_home_category_default);
            }
        });
        this.gameAdapter.setOnItemClickListener((parent, view, position) -> {
            this.selectedGame = this.gameAdapter.getItem(position);
            ((SelectGameActivity) getBaseActivity()).confirmSelection();
        });
        // Starts with an empty list; searchGames replaces its data through setNewData.
        this.searchAdapter = new BaseQuickAdapter<GameEntity, BaseViewHolder>(R.layout.nn_game_golive_select_game_item_layout, new ArrayList()) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, GameEntity gameEntity) {
                ((TextView) baseViewHolder.getView(R.id.tv_item_game_name)).setText(gameEntity.getLocalName());
                ImageView imageView = (ImageView) baseViewHolder.getView(R.id.ic_item_game_icon);
                String iconUrl = DispatcherUrls.resolveImgUrl(gameEntity.game_icon);
                AppInitHelper.getImageLoader().loadImage(SelectGameFragment.this.getBaseActivity(), iconUrl, imageView, R.drawable.nn_home_category_default);
            }
        };
        this.resultRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
        this.resultRecyclerView.setAdapter(this.searchAdapter);
        // Inflated with no parent and hidden. searchGames shows it when nothing
        // matches.
        this.emptyView = LayoutInflater.from(getBaseActivity()).inflate(R.layout.nn_game_select_empty_view, null);
        this.emptyView.setVisibility(View.GONE);
        // Setting a listener makes the empty view clickable, so taps on it are taken and have no
        // effect.
        this.emptyView.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
            }
        });
        // BaseQuickAdapter shows this view in place of rows while its data is empty.
        this.searchAdapter.setEmptyView(this.emptyView);
        this.searchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SelectGameFragment selectGameFragment = SelectGameFragment.this;
                selectGameFragment.selectedGame = selectGameFragment.searchAdapter.getItem(position);
                ((SelectGameActivity) SelectGameFragment.this.getBaseActivity()).confirmSelection();
            }
        });
    }

    /**
     * Attaches the base fragment's loading and retry views to the swipe layout. The empty text
     * becomes the no-data string, and the retry button hides the loading view and loads again.
     */
    private void setupLoadingManager() {
        initLoadingManager(this.swipeRefreshLayout, new LoadingAndRetryConfig() {
            @Override
            public void onViewAttached(View retryView) {
                if (retryView != null) {
                    TextView textView = (TextView) retryView.findViewById(R.id.empty_text);
                    if (textView != null) {
                        textView.setText(SelectGameFragment.this.getResources().getString(R.string.game_live_choose_game_no_data));
                    }
                }
            }

            @Override
            public void onRetry(View retryView) {
                // Either view may be missing from the retry layout, so each is null-checked before
                // use.
                if (retryView != null) {
                    View retryButton = retryView.findViewById(R.id.id_btn_retry);
                    if (retryButton != null) {
                        retryButton.setOnClickListener(v -> {
                            SelectGameFragment.this.hideLoadingView();
                            SelectGameFragment.this.loadGames();
                        });
                    }
                }
            }
        });
        // Hidden at once, so no loading view covers the lists before the first result.
        hideLoadingView();
    }

    public GameEntity getSelectedGame() {
        return this.selectedGame;
    }

    @OnClick({R.id.tv_cancel, R.id.ly_et_search, R.id.iv_search_close})
    public void onClick(View view) {
        switch (view.getId()) {
            // Clearing the text and showing the swipe layout again restores the full list; this
            // does the same swap as showGameList.
            case R.id.iv_search_close:
                this.etSearch.setText("");
                MySwipeRefreshLayout swipeRefreshLayout = this.swipeRefreshLayout;
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                }
                RecyclerView resultRecyclerView = this.resultRecyclerView;
                if (resultRecyclerView != null) {
                    resultRecyclerView.setVisibility(View.GONE);
                    return;
                }
                return;
            // Tapping the search bar focuses the field and opens the keyboard for it.
            case R.id.ly_et_search:
                this.etSearch.requestFocus();
                ScreenUtils.showKeyboard(getBaseActivity(), this.etSearch);
                return;
            // Closes the whole activity. tvCancel is set to GONE in onViewCreated.
            case R.id.tv_cancel:
                getBaseActivity().finish();
                return;
            default:
                return;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes every pending callback and message on this handler, so none of them runs after
        // the view is gone.
        this.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are written by newInstance; without them gameType and selectedGame stay null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.gameType = bundle.getString("ARGS_GAME_TYPE");
            this.selectedGame = (GameEntity) bundle.getParcelable("ARGS_SELECTED_GAME");
        }
        this.appBarLayout.addOnOffsetChangedListener(new AppBarLayout.BaseOnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (SelectGameFragment.this.swipeRefreshLayout != null) {
                    // Pull-to-refresh is allowed only while the app bar is fully expanded. At
                    // offset 0 it is enabled; once the bar scrolls up to, say, -120, it is
                    // disabled.
                    SelectGameFragment.this.swipeRefreshLayout.setEnabled(verticalOffset >= 0);
                }
            }
        });
        // recentAdapter and gameAdapter must exist before any list is handled, so both init calls
        // come before loadGames.
        initRecentList();
        this.tvCancel.setVisibility(View.GONE);
        this.etSearch.setHint(getStringRes(R.string.game_live_search_hint));
        this.etSearch.addTextChangedListener(new SearchTextWatcher(this));
        this.etSearch.setOnEditorActionListener(new SearchActionListener(this));
        initHotList();
        if (this.gameSelectPopup == null) {
            // The dialog is created once per fragment instance. Its callback stores the chosen
            // game and redraws only the list it came from, recent or full.
            this.gameSelectPopup = new ChooseTagDialog(getBaseActivity(), (item, recentGame) -> {
                if (item != null) {
                    this.selectedGame = item;
                    if (recentGame) {
                        this.recentAdapter.notifyDataSetChanged();
                    } else {
                        this.gameAdapter.notifyDataSetChanged();
                    }
                }
            });
            this.gameSelectPopup.setOnDismissListener(dialog -> {
            });
        }
        this.refreshHelper = new RefreshLoadMoreController();
        this.refreshHelper.setupSwipeLayout(this.activity, this.swipeRefreshLayout);
        this.refreshHelper.setupRecyclerView(this.recyclerView, null);
        // Pulling to refresh calls loadGames again.
        this.refreshHelper.setRefreshListener(() -> loadGames());
        this.refreshHelper.setLoadMoreListener(() -> {
        });
        this.refreshHelper.setLoadMoreEnabled(true);
        // The loading manager is set up before the first load, so the content, retry and failure
        // views are ready for the first result.
        setupLoadingManager();
        loadGames();
    }

    /**
     * Packs the game type and current game into arguments, which onViewCreated reads back, also
     * when the fragment is recreated.
     */
    public static SelectGameFragment newInstance(String gameType, GameEntity selectedGame) {
        Bundle bundle = new Bundle();
        bundle.putString("ARGS_GAME_TYPE", gameType);
        bundle.putParcelable("ARGS_SELECTED_GAME", selectedGame);
        SelectGameFragment selectGameFragment = new SelectGameFragment();
        selectGameFragment.setArguments(bundle);
        return selectGameFragment;
    }

    @Override
    protected void onStickyEvent(EventWrapper eventWrapper) {
        if (eventWrapper == null) {
            return;
        }
        int eventCode = eventWrapper.getEventCode();
        if (eventCode == 53250) {
            List<GameEntity> list = (List) eventWrapper.getData();
            if (list != null && list.size() != 0) {
                GameEntity gameEntity2 = list.get(0);
                // Only the first game's type is checked; the rest of the list is accepted on that
                // basis.
                if (gameEntity2 == null || !this.gameType.equals(gameEntity2.game_type)) {
                    return;
                }
                // State 256 ends the refresh, then saves and shows the list. State 257 only resets
                // load-more and leaves the shown list as it is. Any other state calls
                // showLoading2, then saves and shows the list.
                if (this.refreshHelper.getLoadState() == 256) {
                    this.refreshHelper.finishRefresh();
                    // saveRecentGames runs before setData with the same list, so the recent list
                    // is trimmed to games this list contains.
                    saveRecentGames(list);
                    this.gameAdapter.setData(list);
                } else if (this.refreshHelper.getLoadState() == 257) {
                    this.refreshHelper.resetLoadMore();
                } else {
                    showLoading2();
                    saveRecentGames(list);
                    this.gameAdapter.setData(list);
                }
                // Load-more is enabled again after every accepted list, whatever the state was.
                this.refreshHelper.setLoadMoreEnabled(true);
                return;
            }
            // Reached only for a null or empty list.
            showContent();
        } else if (eventCode == 53251) {
            // State 258 shows the retry view. State 256 ends the refresh and shows the
            // refresh-failed message. Any other state resets load-more and shows the
            // load-more-failed message.
            if (this.refreshHelper.getLoadState() == 258) {
                showRetry();
            } else if (this.refreshHelper.getLoadState() == 256) {
                this.refreshHelper.finishRefresh();
                showFailMessage((FailEntity) eventWrapper.getData(), getString(R.string.cmm_failed_to_refresh));
            } else {
                this.refreshHelper.resetLoadMore();
                showFailMessage((FailEntity) eventWrapper.getData(), getString(R.string.cmm_failed_to_load_more));
            }
        }
    }

    // Filters the loaded game list by the search text, matching the local name or any other name.
    static void searchGames(SelectGameFragment fragment, String keyword, boolean hideKeyboard) {
        // Does nothing for a null or empty keyword. The keyword is used only for this check; the
        // filter below reads the field's current text.
        if (fragment.etSearch != null && !TextUtils.isEmpty(keyword)) {
            if (fragment.searchAdapter != null && fragment.gameAdapter != null) {
                if (fragment.swipeRefreshLayout != null) {
                    // The full list is hidden and the result list shown before filtering, even
                    // when nothing will match.
                    fragment.swipeRefreshLayout.setVisibility(View.GONE);
                }
                if (fragment.resultRecyclerView != null) {
                    fragment.resultRecyclerView.setVisibility(View.VISIBLE);
                }
                ArrayList<GameEntity> games = fragment.gameAdapter.getData();
                List<GameEntity> matches = new ArrayList<>();
                EditText etSearch = fragment.etSearch;
                if (etSearch != null && games != null) {
                    // Matching is a case-insensitive substring test. The query "war" matches a
                    // local name "Star Wars" because "star wars" contains "war".
                    String query = etSearch.getText().toString().toLowerCase();
                    if (!TextUtils.isEmpty(query)) {
                        for (GameEntity game : games) {
                            // getLocalName is lowercased without a null check, so every loaded
                            // game needs a non-null local name.
                            String localName = game.getLocalName().toLowerCase();
                            if (!TextUtils.isEmpty(localName) && localName.contains(query)) {
                                matches.add(game);
                                // A game that matches by local name is added once and its other
                                // names are skipped. The break below likewise adds a game at most
                                // once however many other names match.
                                continue;
                            }
                            List<String> otherNames = game.game_other_names;
                            if (otherNames != null && otherNames.size() > 0) {
                                for (String otherName : game.game_other_names) {
                                    if (!TextUtils.isEmpty(otherName) && otherName.toLowerCase().contains(query)) {
                                        matches.add(game);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                // Shows the empty view when there are no matches; setNewData then replaces the
                // results, also with an empty list.
                if (matches.size() == 0) {
                    fragment.emptyView.setVisibility(View.VISIBLE);
                }
                fragment.searchAdapter.setNewData(matches);
            }
            // The keyboard is hidden only when the caller asks and only after a non-empty keyword.
            if (hideKeyboard) {
                ScreenUtils.hideKeyboard(fragment.getBaseActivity());
            }
        }
    }

    // Keeps only the recent games that are still in the loaded list, with their still valid tags.
    private void saveRecentGames(List<GameEntity> hotGames) {
        // Reads the stored recent games of this type; if there are none, only the title's
        // visibility is updated.
        List<GameEntity> games = GameLiveCache.getRecentGames(getBaseActivity(), this.gameType);
        if (games != null && games.size() > 0) {
            List<GameEntity> removeDuplicateGames = new ArrayList<>();
            for (GameEntity recentGame : games) {
                // indexOf uses GameEntity.equals to find the listed copy of a stored recent game;
                // a stored game not in the list is dropped.
                int index = hotGames.indexOf(recentGame);
                if (index > -1) {
                    GameEntity hotGame = hotGames.get(index);
                    List<GameEntity.GameTag> copy = new ArrayList<>();
                    // selectedTag keeps only the stored tags that are still in the listed
                    // game_tags. Example: stored [A, B] with listed [B, C] gives [B]; a null
                    // game_tags gives an empty list.
                    if (hotGame != null && recentGame != null && hotGame.game_tags != null) {
                        List<GameEntity.GameTag> selectedTag = recentGame.selectedTag;
                        if (selectedTag != null) {
                            for (GameEntity.GameTag gameTag : selectedTag) {
                                if (hotGame.game_tags.contains(gameTag)) {
                                    copy.add(gameTag);
                                }
                            }
                        }
                    }
                    // This changes the game object in hotGames, which the caller then gives to
                    // gameAdapter, so the full list carries the same selectedTag.
                    hotGame.selectedTag = copy;
                    removeDuplicateGames.add(hotGame);
                }
            }
            if (removeDuplicateGames.size() > 0) {
                // The kept games are written back as JSON under a key ending in gameType; when
                // none are kept, the key is overwritten with an empty string.
                CommonUtils.putPreference(getBaseActivity(), "sp_recent_game_entity_2_" + this.gameType, new Gson().toJson(removeDuplicateGames));
            } else {
                CommonUtils.putPreference(getBaseActivity(), "sp_recent_game_entity_2_" + this.gameType, "");
            }
            // If the current selection is among the kept games, onItemRemoved is called with its
            // position before setData replaces the data.
            if (this.selectedGame != null) {
                for (int pos = 0; pos < removeDuplicateGames.size(); pos++) {
                    if (this.selectedGame.equals(removeDuplicateGames.get(pos))) {
                        this.recentAdapter.onItemRemoved(pos);
                        break;
                    }
                }
            }
            this.recentAdapter.setData(removeDuplicateGames);
            // games now points to the kept list, so the title check below counts only those.
            games = removeDuplicateGames;
        }
        TextView textView = this.mRecentTitle;
        // The recent title is hidden when no recent games remain, whether none were stored or none
        // are still listed.
        textView.setVisibility(games == null || games.size() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Undoes the swap made by searchGames: the full list is shown and the results are hidden,
     * while the search text is left as it is.
     */
    static void showGameList(SelectGameFragment fragment) {
        if (fragment.swipeRefreshLayout != null) {
            fragment.swipeRefreshLayout.setVisibility(View.VISIBLE);
        }
        if (fragment.resultRecyclerView != null) {
            fragment.resultRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.nn_game_select_fragment;
    }
}
