/*
 * Shows one hourly gift ranking passed in through the start intent. The first three entries go
 * into a header view and the rest into a TotalRankAdapterV1 list, while a floating panel shows the
 * current user's own rank. onCreate reads the extras and builds the adapter, layout manager,
 * footer and listeners, then calls bindRankData once. updateUserRankTip decides the panel's state
 * after binding, on every scroll through HourRankScrollListener and on a sticky event. It drives
 * the panel through RankTipViewAdapter and the UserRankHolder built over otherRankItemRoot.
 */
package com.ixvivel.android.modules.liveroom.giftrank.totalrank.hour_rank;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevel.android.R;
import com.pribevel.base.common.loadingandretrymanager.LoadingAndRetryConfig;
import com.pribevel.base.views.recycleviewcompat.WrapContentLinearLayoutManager;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.helper.LevelBadgeHelper;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.modules.liveroom.giftrank.GiftRankCallback;
import com.ixvivel.android.modules.liveroom.giftrank.UiRankEntity;
import com.ixvivel.android.modules.liveroom.giftrank.totalrank.TopItemSpaceDecoration;
import com.ixvivel.android.modules.liveroom.giftrank.totalrank.TotalRankAdapterV1;
import com.ixvivel.android.modules.liveroom.giftrank.totalrank.UserRankHolder;
import com.ixvivel.android.modules.profile.UserProfileActivity;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.entity.GiftRankList;

import androidx.core.content.ContextCompat;

import app.util.common.AppUtils;
import app.util.CommonUtils;
import app.util.ui.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class HourRankActivity extends BaseActivity {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Package-visible because HourRankScrollListener reads it.
     */
    WrapContentLinearLayoutManager layoutManager;
    @BindView(R.id.other_rank_item_root)
    View otherRankItemRoot;

    private TotalRankAdapterV1 adapter;
    private GiftRankList giftRankList;
    private UiRankEntity userRank;
    private UiRankEntity topOneRank;
    private UiRankEntity topTwoRank;
    private UiRankEntity topThreeRank;
    /**
     * Package-visible, like currentUserId, because RankTipViewAdapter fills and shows this panel.
     * Created in onCreate only when otherRankItemRoot was found.
     */
    UserRankHolder otherRankPanel;
    private GiftRankCallback rankTipView;
    /**
     * Bottom visible position recorded by the last full check; it starts at -1, below any real
     * position.
     */
    private int lastPosition = -1;
    /**
     * 0 when the extra is missing. RankTipViewAdapter keeps the panel gone for ids of 0 or below.
     */
    int currentUserId = 0;

    /**
     * Both values travel as intent extras under the keys onCreate reads back; the list goes in as
     * a Parcelable.
     */
    public static void start(Context context, GiftRankList data, int userId) {
        Intent intent = new Intent(context, HourRankActivity.class);
        intent.putExtra("GIFT_RANK_LIST_DATA", data);
        intent.putExtra("CURRENT_USER_ID", userId);
        context.startActivity(intent);
    }

    /**
     * With attachScrollListener true (scroll and sticky-event calls), the check is skipped when
     * the bottom visible position is unknown or unchanged since the last check. With false (after
     * binding), it always runs.
     */
    void updateUserRankTip(boolean attachScrollListener) {
        // Without a user rank or a layout manager there is no row to compare against, so the panel
        // is hidden.
        if (userRank == null || layoutManager == null) {
            if (rankTipView != null) {
                this.rankTipView.hide();
                return;
            }
            return;
        }

        int rank = this.userRank.rank;
        // -2: the user has no rank in this list
        if (rank == -2) {
            if (rankTipView != null) {
                this.rankTipView.onAction(getString(R.string.rank_receive_day_no_rank_tips), this.userRank.avatar);
            }
            return;
        } else if (rank < 1) {
            if (rankTipView != null) {
                rankTipView.hide();
            }
            return;
        }
        // Converts the 1-based rank to a 0-based row index, so rank 10 becomes 9.
        int customRank = rank - 1;
        int lastVisibleItemPosition = layoutManager.findBottomVisiblePosition();
        if (attachScrollListener && (lastVisibleItemPosition == lastPosition || lastVisibleItemPosition < 0)) {
            return;
        }
        // Stored only after the early return, so repeated scrolls at the same bottom position keep
        // being skipped.
        lastPosition = lastVisibleItemPosition;
        // hide the floating panel once the user's own row is close to the visible area
        if (lastVisibleItemPosition >= customRank - getKeyHelper()) {
            if (rankTipView != null) {
                this.rankTipView.hide();
            }
        } else {
            if (rankTipView != null) {
                rankTipView.onRankItemClick(userRank, customRank);
            }
        }
    }

    private void setupLoadingView() {
        setLoadingManager(this.recyclerView, new LoadingAndRetryConfig() {
            @Override
            public void onRetry(View retryView) {
            }

            @Override
            public void onViewAttached(View retryView) {
            }
        });
    }

    private void bindRankData() {
        // Null when the intent carried no list; the screen then stays as onCreate left it.
        if (this.giftRankList == null) {
            return;
        }
        if (this.giftRankList.hour_rank != null) {
            // The title hour is hour_time followed by ":00", so 14 gives "14:00".
            String time = AppUtils.appendTwoStrings(new StringBuilder(), String.valueOf(this.giftRankList.hour_rank.hour_time), ":00");
            tvTitle.setText(getString(R.string.liveroom_hour_time_rank, time));
        }
        // userRank is replaced only when the data carries one; otherwise the earlier value is
        // kept.
        List<UiRankEntity> list = UiRankEntity.makeList(this.giftRankList);
        if (this.giftRankList.userRank != null) {
            this.userRank = UiRankEntity.from(this.giftRankList.userRank);
        }
        int listCount = 0;
        if (list != null) {
            listCount = list.size();
        }

        showLoadingView();
        if (recyclerView != null) {
            // Scrolls back to the first row so a fresh bind starts at the top.
            recyclerView.scrollToPosition(0);
        }

        if (list != null) {
            // The three slots are cleared first, so a shorter list cannot leave entries from an
            // earlier bind in the header.
            topOneRank = topTwoRank = topThreeRank = null;
            if (list.size() > 0) {
                topOneRank = list.get(0);
            }

            if (list.size() > 1) {
                topTwoRank = list.get(1);
            }

            if (list.size() > 2) {
                topThreeRank = list.get(2);
            }
            // Old headers are removed before the new one is added, so repeated binds keep a single
            // header.
            adapter.removeAllHeaderView();
            View topItemHeaderRoot = LayoutInflater.from(context).inflate(R.layout.nn_fragment_total_rank_top_item, null);
            topItemHeaderRoot.setBackground(ContextCompat.getDrawable(context, R.drawable.nn_total_recv_rank_top_item_bg));
            ImageView ivOneImage = topItemHeaderRoot.findViewById(R.id.iv_first_noble_image);
            ImageView ivTwoImage = topItemHeaderRoot.findViewById(R.id.iv_second_noble_image);
            ImageView ivThreeImage = topItemHeaderRoot.findViewById(R.id.iv_three_noble_image);

            TextView tvTwoName = topItemHeaderRoot.findViewById(R.id.tv_second_noble_name);
            ImageView ivTwoLevel = topItemHeaderRoot.findViewById(R.id.second_user_level_image);
            TextView tvTwoCoin = topItemHeaderRoot.findViewById(R.id.tv_second_coin);

            TextView tvOneName = topItemHeaderRoot.findViewById(R.id.tv_first_noble_name);
            ImageView ivOneLevel = topItemHeaderRoot.findViewById(R.id.first_user_level_image);
            TextView tvOneCoin = topItemHeaderRoot.findViewById(R.id.tv_first_coin);

            TextView tvThreeName = topItemHeaderRoot.findViewById(R.id.tv_three_noble_name);
            ImageView ivThreeLevel = topItemHeaderRoot.findViewById(R.id.three_user_level_image);
            TextView tvThreeCoin = topItemHeaderRoot.findViewById(R.id.tv_three_coin);

            View firstContainer = topItemHeaderRoot.findViewById(R.id.ll_first_container);
            View secondContainer = topItemHeaderRoot.findViewById(R.id.ll_second_container);
            View threeContainer = topItemHeaderRoot.findViewById(R.id.ll_three_container);

            // The lambdas read the fields when tapped, not when set, and openUserProfile ignores
            // null, so tapping an empty slot does nothing.
            firstContainer.setOnClickListener(v -> openUserProfile(topOneRank));
            secondContainer.setOnClickListener(v -> openUserProfile(topTwoRank));
            threeContainer.setOnClickListener(v -> openUserProfile(topThreeRank));

            // A filled slot shows the avatar, shortened name, cached level badge and formatted
            // total. An empty slot shows the default avatar and the waiting text, with the level
            // and coin views gone.
            if (topOneRank != null) {
                AppInitHelper.getImageLoader().loadImage(DispatcherUrls.resolveImgUrl(topOneRank.avatar), ivOneImage, R.drawable.nn_icon_me_userhead_default);
                tvOneName.setText(CommonUtils.ellipsize(topOneRank.loginname, 4));
                ivOneLevel.setImageBitmap(LevelBadgeHelper.getCachedLevelBadge(context, topOneRank.level));
                tvOneCoin.setText(CommonUtils.formatCount(topOneRank.price_sum));
                ivOneLevel.setVisibility(View.VISIBLE);
                tvOneCoin.setVisibility(View.VISIBLE);
            } else {
                ivOneImage.setImageResource(R.drawable.nn_icon_me_userhead_default);
                tvOneName.setText(R.string.liveroom_rank_waiting);
                ivOneLevel.setVisibility(View.GONE);
                tvOneCoin.setVisibility(View.GONE);
            }

            if (topTwoRank != null) {
                AppInitHelper.getImageLoader().loadImage(DispatcherUrls.resolveImgUrl(topTwoRank.avatar), ivTwoImage, R.drawable.nn_icon_me_userhead_default);
                tvTwoName.setText(CommonUtils.ellipsize(topTwoRank.loginname, 4));
                ivTwoLevel.setImageBitmap(LevelBadgeHelper.getCachedLevelBadge(context, topTwoRank.level));
                tvTwoCoin.setText(CommonUtils.formatCount(topTwoRank.price_sum));
                ivTwoLevel.setVisibility(View.VISIBLE);
                tvTwoCoin.setVisibility(View.VISIBLE);
            } else {
                ivTwoImage.setImageResource(R.drawable.nn_icon_me_userhead_default);
                tvTwoName.setText(R.string.liveroom_rank_waiting);
                ivTwoLevel.setVisibility(View.GONE);
                tvTwoCoin.setVisibility(View.GONE);
            }

            if (topThreeRank != null) {
                AppInitHelper.getImageLoader().loadImage(DispatcherUrls.resolveImgUrl(topThreeRank.avatar), ivThreeImage, R.drawable.nn_icon_me_userhead_default);
                tvThreeName.setText(CommonUtils.ellipsize(topThreeRank.loginname, 4));
                ivThreeLevel.setImageBitmap(LevelBadgeHelper.getCachedLevelBadge(context, topThreeRank.level));
                tvThreeCoin.setText(CommonUtils.formatCount(topThreeRank.price_sum));
                ivThreeLevel.setVisibility(View.VISIBLE);
                tvThreeCoin.setVisibility(View.VISIBLE);
            } else {
                ivThreeImage.setImageResource(R.drawable.nn_icon_me_userhead_default);
                tvThreeName.setText(R.string.liveroom_rank_waiting);
                ivThreeLevel.setVisibility(View.GONE);
                tvThreeCoin.setVisibility(View.GONE);
            }

            adapter.addHeaderView(topItemHeaderRoot);
        }
        // Entries after the top three become list rows: five entries give a three-slot header and
        // two rows, while three or fewer give no rows.
        if (listCount > 3) {
            adapter.setNewData(list.subList(3, list.size()));
        } else {
            adapter.setNewData(new ArrayList<>());
        }
        // Only an empty or null list shows the empty view; one to three entries still show just
        // the header.
        if (listCount == 0) {
            showEmptyView();
        }
        // Runs last, with false, so the panel reflects the new userRank whatever the previous
        // scroll position was.
        updateUserRankTip(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.nn_hour_rank_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar color is applied only on API 23 (M) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setColor(getCurrentActivity(), ContextCompat.getColor(getCurrentActivity(), R.color.theme_color_b16ee8_b3b16ee8), 0);
        }
        this.giftRankList = getIntent().getParcelableExtra("GIFT_RANK_LIST_DATA");
        currentUserId = getIntent().getIntExtra("CURRENT_USER_ID", 0);
        // The adapter receives currentUserId, so the id must be read from the intent before this
        // line.
        this.adapter = new TotalRankAdapterV1(R.layout.nn_liveroom_giftrank_other_item, new ArrayList<>(),currentUserId);
        this.adapter.setOnItemClickListener((adapter, view, position) -> {
            // Keeps get() within the data list for positions past its end.
            if (position < HourRankActivity.this.adapter.getData().size()) {
                openUserProfile(HourRankActivity.this.adapter.getData().get(position));
            }
        });
        layoutManager = new WrapContentLinearLayoutManager(this.context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new TopItemSpaceDecoration(this.context));
        recyclerView.setAdapter(this.adapter);

        View rankTotalFooterView = LayoutInflater.from(getCurrentActivity()).inflate(R.layout.nn_rank_total_footer_view, null);
        this.adapter.addFooterView(rankTotalFooterView);
        this.recyclerView.addOnScrollListener(new HourRankScrollListener(this));
        setupLoadingView();
        // rankTipView must exist before bindRankData, whose final updateUserRankTip call reports
        // through it.
        rankTipView = new RankTipViewAdapter(this);
        if (otherRankItemRoot != null) {
            // The panel sits over the list. Its listener consumes every touch so taps do not fall
            // through to the rows beneath it.
            otherRankItemRoot.setOnTouchListener(ConsumeTouchListener.INSTANCE);
            otherRankPanel = new UserRankHolder(otherRankItemRoot, currentUserId);
        }
        bindRankData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.back_btn})
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onStickyEvent(EventWrapper event) {
        if (event == null) {
            return;
        }
        // Only event code 45311 triggers a recheck, and only once the activity is created. It uses
        // the scroll path, so an unchanged bottom position is skipped.
        if (isCreated() && event.getEventCode() == 45311) {
            updateUserRankTip(true);
            if (layoutManager != null) {
                layoutManager.findBottomVisiblePosition();
            }
        }
    }

    /**
     * A null entry, such as an empty header slot, is ignored. A canceled account gets a toast
     * instead of a profile screen.
     */
    private void openUserProfile(UiRankEntity item) {
        if (item == null) {
            return;
        }
        if (item.isAccountCanceled()) {
            ToastUtils.showToast(this.context, R.string.account_user_already_canceled, Toast.LENGTH_SHORT);
        } else {
            UserProfileActivity.start(this.context, item.user_id);
        }
    }

    /**
     * Always returns true; ConsumeTouchListener ignores the value and returns true itself.
     */
    static boolean consumeTouch(View view, MotionEvent event) {
        return true;
    }

    /**
     * How many rows ahead of the user's own row the panel is hidden, used by updateUserRankTip.
     * Subclasses may override it.
     */
    protected int getKeyHelper() {
        return 3;
    }
}
