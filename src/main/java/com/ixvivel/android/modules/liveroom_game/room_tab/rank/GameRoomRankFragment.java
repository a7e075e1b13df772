/*
 * Shows a live room's gift rank list under daily, weekly and total tabs. Checking a tab stores its
 * code in rankType and sends a LiveRoomProtocol request. The response comes back through
 * onStickyEvent, which routes on rankType to a handler that refills the adapter, records the
 * viewer's own rank in myRank and stops any pull-to-refresh. updateOtherRankItem then pins the
 * viewer's row at the bottom while the real row lies below the visible part of the list, and it
 * runs again on every scroll. Retry buttons, pull-to-refresh and reload all re-request the current
 * rankType.
 */
package com.ixvivel.android.modules.liveroom_game.room_tab.rank;

import theme.support.content.res.ColorResolver;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.MySwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pribevel.android.R;
import com.pribevel.base.common.RefreshLoadMoreController;
import com.pribevel.base.common.loadingandretrymanager.LoadingAndRetryConfig;
import com.pribevel.base.protocol.entity.LiveEnterStudioEntity;
import com.pribevel.base.views.recycleviewcompat.WrapContentLinearLayoutManager;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.modules.liveroom.giftrank.UiRankEntity;
import com.ixvivel.android.modules.liveroom.giftrank.hostrank.HostRankItemHolder;
import com.ixvivel.android.modules.liveroom.publicchat.GravitySnapHelper;
import com.ixvivel.android.modules.liveroom_game.room_tab.RoomTabBase;
import com.ixvivel.android.protocols.LiveRoomProtocol;
import com.ixvivel.android.protocols.entity.GiftRankList;
import com.ixvivel.android.protocols.entity.RankEntity;

import app.analytics.AppLogger;
import app.session.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

@com.ixvivel.android.common.base.annotation.ViewPagerAware
public class GameRoomRankFragment extends RoomTabBase implements RadioGroup.OnCheckedChangeListener, BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.rg_rank)
    RadioGroup mRankRg;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    MySwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.other_rank_item_root)
    View otherRankItemRoot;
    private GameRoomRankAdapter rankAdapter;
    /**
     * Handed to the adapter at creation; later updates go through rankAdapter.getData() in
     * setRankList.
     */
    private List<UiRankEntity> rankList = new ArrayList<>();

    /**
     * Selected tab code, set in onCheckedChanged: 0 is daily, 1 is weekly and 3 is total.
     * loadRank, onStickyEvent and updateOtherRankItem all branch on exactly these three values.
     */
    int rankType = 0;
    private WrapContentLinearLayoutManager layoutManager;
    /**
     * Snaps list items to their start edge; setRankList also uses it to scroll back to the first
     * row.
     */
    private GravitySnapHelper snapHelper = new GravitySnapHelper(Gravity.START);
    private HostRankItemHolder otherRankHolder;
    /**
     * The viewer's own entry from the latest successful response, or null when that response had
     * none; null hides the pinned row.
     */
    private UiRankEntity myRank;

    private RefreshLoadMoreController refreshHelper;

    @Override
    public int getLayoutResId() {
        return R.layout.nn_fragment_game_liveroom_rank;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRankRg.setOnCheckedChangeListener(this);
        rankAdapter = new GameRoomRankAdapter(rankList);
        rankAdapter.setOnItemClickListener(this);
        layoutManager = new WrapContentLinearLayoutManager(getContext());
        snapHelper.attachToRecyclerView(mRecyclerView);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(rankAdapter);
        mRecyclerView.addOnScrollListener(new RankScrollListener(this));
        // Checking the daily button fires onCheckedChanged through the listener set above, and
        // that sends the first rank request; without the earlier setOnCheckedChangeListener
        // nothing would load.
        mRankRg.check(R.id.rb_day);
        otherRankHolder = new HostRankItemHolder(otherRankItemRoot);
        // Touches on the pinned row are consumed here so they are not handled by the list behind
        // it.
        otherRankItemRoot.setOnTouchListener(ConsumeTouchListener.INSTANCE);
        // Inflated with no parent and added as the adapter's footer, after the rank rows.
        View header = LayoutInflater.from(getBaseActivity()).inflate(R.layout.nn_room_rank_total_footer_view, null);
        rankAdapter.addFooterView(header);

        // Created only once, so it outlives a rebuilt view; it is rebound to the new swipe layout
        // on every onViewCreated.
        if (refreshHelper == null) {
            refreshHelper = new RefreshLoadMoreController();
        }
        refreshHelper.setupSwipeLayout(activity, swipeRefreshLayout);
        // A pull-to-refresh reloads whichever tab is selected at that moment.
        refreshHelper.setRefreshListener(new RankRefreshCallback(this));

        setupLoadingView();
    }

    private void hideOtherRankItem() {
        if (otherRankItemRoot != null) {
            otherRankItemRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Ignores both arguments and returns true; ConsumeTouchListener returns its own true
     * regardless of this value.
     */
    static boolean consumeTouch(View v, MotionEvent e) {
        return true;
    }

    private void setupLoadingView() {
        // Hands the swipe layout and these view callbacks to the base class's initLoadingManager.
        this.initLoadingManager(swipeRefreshLayout, new LoadingAndRetryConfig() {
            @Override
            public void onViewAttached(View view) {
                // Wires the retry id to a reload and styles the empty-state icon and text; each
                // lookup is null-checked because an attached view need not contain every id.
                if (view != null) {
                    View retry = view.findViewById(R.id.id_loading_and_retry);
                    if (retry != null) {
                        retry.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // rankType is read at click time, so the retry reloads the tab
                                // that is current then, not the one current when the view was
                                // attached.
                                hideLoadingView();
                                loadRank(rankType);
                            }
                        });
                    }

                    ImageView iconView = (ImageView) view.findViewById(R.id.empty_img);
                    if (iconView != null) {
                        iconView.setVisibility(View.VISIBLE);
                        iconView.setImageDrawable(ColorResolver.getDrawable(activity, R.drawable.nn_common_empty_icon));
                    }
                    TextView emptyText = (TextView) view.findViewById(R.id.empty_text);
                    if (emptyText != null) {
                        emptyText.setText(
                                getResources().getString(R.string.liveroom_gift_rank_nodata)
                        );
                        emptyText.setTextColor(getColor(R.color.color_666666));
                        emptyText.setTextSize(11);
                    }

                }

            }

            @Override
            public void onRetry(View view) {
                // The casts assume the retry layout sits in a RelativeLayout and the button in a
                // LinearLayout, and that both ids exist; otherwise this throws. The margins are
                // 40dp and 29dp converted to pixels.
                if (view != null) {
                    LinearLayout layout = (LinearLayout) view.findViewById(R.id.retry_layout);
                    RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) layout.getLayoutParams();
                    rl.topMargin = ScreenUtils.dp2px(activity, 40.0F);
                    layout.setLayoutParams(rl);
                    View btn = view.findViewById(R.id.id_btn_retry);
                    LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) btn.getLayoutParams();
                    ll.topMargin = ScreenUtils.dp2px(activity, 29.0F);
                    btn.setLayoutParams(ll);
                    btn.setOnClickListener(v -> {
                        hideLoadingView();
                        loadRank(rankType);
                    });
                }
            }

            @Override
            public View getRetryView() {
                return getLayoutInflater().inflate(R.layout.nn_gameroom_rank_retry, null);
            }

            @Override
            public View getLoadingView() {
                return getLayoutInflater().inflate(R.layout.nn_game_rank_loading, null);
            }

            @Override
            public View getEmptyView() {
                return getLayoutInflater().inflate(R.layout.nn_game_rank_retry, null);
            }
        });

    }

    /**
     * Sends the request for one tab, always page 1 with 100 entries, keyed by getLiveRoomStatus().
     * The result is delivered later as an event, not returned. Type 2 or any other value sends
     * nothing.
     */
    final void loadRank(int type) {
        if (type == 0) {
            new LiveRoomProtocol().loadUserGiftRank(this.getLiveRoomStatus(), 1, 100);
        } else if (type == 1) {
            new LiveRoomProtocol().loadGiftRank(this.getLiveRoomStatus(), 1, 100);
        } else if (type == 3) {
            new LiveRoomProtocol().loadHostTotalRankDefault(getLiveRoomStatus(), 1, 100);
        }

    }

    /**
     * Re-requests the tab that is currently selected.
     */
    public void reload() {
        loadRank(rankType);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_day) {
            rankType = 0;
            hideLoadingView();
            loadRank(rankType);
            HashMap<String, String> data = new HashMap<>();
            data.put("site", "daily");
            AppLogger.logEvent(activity, "liveroom", "ranking", null, data);
        } else if (checkedId == R.id.rb_week) {
            hideLoadingView();
            rankType = 1;
            loadRank(rankType);
            HashMap<String, String> data = new HashMap<>();
            data.put("site", "weekly");
            AppLogger.logEvent(activity, "liveroom", "ranking", null, data);
        } else if (checkedId == R.id.rb_total) {
            rankType = 3;
            hideLoadingView();
            loadRank(rankType);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        UiRankEntity entity = (UiRankEntity) adapter.getItem(position);
        if (entity != null) {
            EventWrapper eventWrapper = new EventWrapper(8221, entity.user_id);
            eventWrapper.arg1 = 8;
            EventBus.getDefault().post(eventWrapper);
            AppLogger.logEvent(getContext(), "liveroom", "ranking", "card", (Map<String, String>) null);
        }
    }

    @Override
    protected void onStickyEvent(EventWrapper eventWrapper) {
        if (eventWrapper == null) {
            return;
        }
        if (isViewCreated()) {
            if (rankType == 0) {//日榜
                handleDayRank(eventWrapper);
            } else if (rankType == 1) {//周榜
                handleWeekRank(eventWrapper);
            } else if (rankType == 3) {
                handleTotalRank(eventWrapper);
            }

        }
    }

    /**
     * Total tab: code 45121 carries a GiftRankList and 45122 signals failure. With rows, the list
     * is replaced and myRank comes from userRank. With no rows, the adapter keeps its earlier rows
     * and only myRank and the shown state change. Both cases then update the pinned row and stop
     * the refresh. On failure it shows retry and hides the pinned row.
     */
    private void handleTotalRank(EventWrapper eventWrapper) {
        int eventCode = eventWrapper.getEventCode();
        if (eventCode == 45121) {
            GiftRankList entity = (GiftRankList) eventWrapper.getData();
            if (entity != null
                    && entity.models != null
                    && entity.models.size() > 0) {
                GiftRankList.RankBean mine = entity.userRank;
                if (mine != null) {
                    this.myRank = UiRankEntity.from(mine);
                } else {
                    this.myRank = null;
                }
                setRankList(UiRankEntity.makeList(entity));
                showLoading2();
            } else {
                GiftRankList.RankBean mine = null;
                if (entity != null) {
                    mine = entity.userRank;
                }
                if (mine != null) {
                    myRank = UiRankEntity.from(mine);
                } else {
                    myRank = null;
                }
                showContent();
            }
            updateOtherRankItem(false);
            finishRefreshIfNeeded();
        } else if (eventCode == 45122) {
            showRetry();
            finishRefreshIfNeeded();
            hideOtherRankItem();
        }
    }

    /**
     * Daily tab, same shape as the total handler: 45219 carries now_top rows and now_user_rank,
     * and 45220 signals failure.
     */
    private void handleDayRank(EventWrapper eventWrapper) {
        int eventCode = eventWrapper.getEventCode();
        if (eventCode == 45219) {
            RankEntity entity = (RankEntity) eventWrapper.getData();
            if (entity != null
                    && entity.now_top != null
                    && entity.now_top.size() > 0) {
                List<RankEntity.TopBean> rankBeans = entity.now_top;
                List<UiRankEntity> weakList = new ArrayList<>();
                if (rankBeans != null) {
                    weakList = UiRankEntity.makeList(rankBeans);
                }
                RankEntity.TopBean mine = entity.now_user_rank;
                if (mine != null) {
                    this.myRank = UiRankEntity.from(mine);
                } else {
                    this.myRank = null;
                }
                setRankList(weakList);
                showLoading2();
            } else {
                RankEntity.TopBean mine = null;
                if (entity != null) {
                    mine = entity.now_user_rank;
                }
                if (mine != null) {
                    myRank = UiRankEntity.from(mine);
                } else {
                    myRank = null;
                }
                showContent();
            }
            updateOtherRankItem(false);
            finishRefreshIfNeeded();
        } else if (eventCode == 45220) {
            showRetry();
            finishRefreshIfNeeded();
            hideOtherRankItem();
        }
    }

    /**
     * Decides whether the viewer's own row is pinned at the bottom. It hides the row when the
     * viewer is logged out, has no myRank, or has a rank below 1, and also when their real row is
     * already visible.
     */
    void updateOtherRankItem(boolean fromScroll) {
        if (!UserSession.isLoggedIn()) {//用户未登录，隐藏View
            hideOtherRankItem();
            return;
        }
        if (otherRankItemRoot == null) {
            return;
        }
        if (myRank == null) {
            hideOtherRankItem();
            return;
        }
        // myRank.rank is 1-based. The value -2 means no rank on this tab and shows a tab-specific
        // message instead of a row; any other value below 1 hides the row.
        final int NO_RANK = -2;
        final int XS_RANK = 1;
        int _rankPosition = myRank.rank;//用户的真实Rank值
        if (_rankPosition == NO_RANK) {
            if (rankType == 0) {
                otherRankHolder.showNoRankMessage(getString(R.string.rank_send_day_no_rank_tips));
                otherRankItemRoot.setVisibility(View.VISIBLE);
            } else if (rankType == 1) {
                otherRankHolder.showNoRankMessage(getString(R.string.rank_send_week_no_rank_tips));
                otherRankItemRoot.setVisibility(View.VISIBLE);
            } else if (rankType == 3) {
                otherRankHolder.showNoRankMessage(getString(R.string.rank_send_total_no_rank_tips));
                otherRankItemRoot.setVisibility(View.VISIBLE);
            }
            return;
        }
        if (_rankPosition < XS_RANK) {
            hideOtherRankItem();
            return;
        }
        // Converts the rank to an adapter position. Example: rank 15 gives position 14. If the
        // bottom visible position is 14 or more, the real row is on screen and the pinned copy
        // hides; at 9 it is below the screen, so the pinned copy is bound and shown.
        int rankPosition = _rankPosition - 1;
        int lastBottomPosition = layoutManager.findBottomVisiblePosition();

        // Scroll calls return early when the bottom position is unchanged since the last check or
        // is negative, which avoids rebinding on every scroll step.
        if (fromScroll) {
            if (lastBottomPosition == lastScrollPosition) {
                return;
            }
            if (lastBottomPosition < 0) {
                return;
            }
        }
        // Recorded for result-driven calls too, so the next scroll compares against this position.
        lastScrollPosition = lastBottomPosition;

        if (lastBottomPosition >= rankPosition) {
            hideOtherRankItem();
        } else if (myRank != null) {
            if (otherRankItemRoot != null) {
                otherRankHolder.bindItem(myRank, rankPosition);
                otherRankHolder.showInRankContainer();
                otherRankItemRoot.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Bottom visible position seen by the last updateOtherRankItem call that got past the rank
     * checks; starts at 0.
     */
    private int lastScrollPosition;

    /**
     * Weekly tab: besides 45217 results and 45218 failure, it handles 45316. That event's
     * LiveEnterStudioEntity triggers a weekly reload when its user_id equals getLiveRoomStatus(),
     * and is ignored otherwise.
     */
    private void handleWeekRank(EventWrapper eventWrapper) {
        int eventCode = eventWrapper.getEventCode();
        if (eventCode == 45316) {
            LiveEnterStudioEntity entity =
                    (LiveEnterStudioEntity) eventWrapper.getData();
            if (entity != null
                    && entity.user_id == this.getLiveRoomStatus()) {
                loadRank(rankType);
            }
        } else if (eventCode == 45217) {
            RankEntity entity = (RankEntity) eventWrapper.getData();
            if (entity != null
                    && entity.week_top != null
                    && entity.week_top.size() > 0) {
                List<RankEntity.TopBean> rankBeans = entity.week_top;
                List<UiRankEntity> weakList = new ArrayList<>();
                if (rankBeans != null) {
                    weakList = UiRankEntity.makeList(rankBeans);
                }
                RankEntity.TopBean mine = entity.week_user_rank;
                if (mine != null) {
                    this.myRank = UiRankEntity.from(mine);
                } else {
                    this.myRank = null;
                }
                setRankList(weakList);
                showLoading2();
            } else {
                RankEntity.TopBean mine = null;
                if (entity != null) {
                    mine = entity.week_user_rank;
                }
                if (mine != null) {
                    myRank = UiRankEntity.from(mine);
                } else {
                    myRank = null;
                }
                showContent();
            }
            updateOtherRankItem(false);
            finishRefreshIfNeeded();
        } else if (eventCode == 45218) {
            showRetry();
            finishRefreshIfNeeded();
            hideOtherRankItem();
        }
    }

    /**
     * Replaces the contents of the adapter's data list in place and notifies the whole set. A
     * non-empty result scrolls back to row 0, so a new tab starts at the top. Does nothing before
     * the adapter exists.
     */
    private void setRankList(List<UiRankEntity> weakList) {
        if (rankAdapter != null) {
            List<UiRankEntity> rankList = rankAdapter.getData();
            rankList.clear();
            rankList.addAll(weakList);
            rankAdapter.notifyDataSetChanged();
            boolean scrollToPosition0 = rankAdapter.getData().size() > 0;
            if (scrollToPosition0) {
                snapHelper.smoothScrollToSnapPosition(0);
            }
        }
    }

    /**
     * Called after both success and failure in every handler, so a pull-to-refresh ends whatever
     * the response.
     */
    private void finishRefreshIfNeeded() {
        // finish the pull-to-refresh if it is still running
        if (refreshHelper.getLoadState() == 256) {
            refreshHelper.finishRefresh();
        }
    }
}
