/*
 * Shows a profile user's gift ranking in three tabs (day, week and total) picked with a
 * RadioGroup. It also shows a pinned row for the rank entry that each response carries apart from
 * the list, and that row appears only to a logged-in user. Choosing a tab clears the list, shows
 * the loading view and calls loadRank. The fragment's list is filled only in onStickyEvent, which
 * accepts the event codes of the current rankType, fills the adapter through setRankData and
 * stores the separate entry in userRankEntity. updateOtherRank then decides whether the pinned row
 * is shown. onViewCreated must run first, since it builds the adapter, layout manager and
 * rankHelper that these paths use.
 */
package com.ixvivel.android.modules.profile;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pribevel.android.R;
import com.pribevel.base.views.recycleviewcompat.WrapContentLinearLayoutManager;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.common.base.BaseModuleFragment;
import com.ixvivel.android.common.base.annotation.ViewPagerAware;
import com.ixvivel.android.modules.liveroom.giftrank.UiRankEntity;
import com.ixvivel.android.modules.liveroom.giftrank.hostrank.HostRankItemHolder;
import com.ixvivel.android.modules.liveroom.publicchat.GravitySnapHelper;
import com.ixvivel.android.modules.liveroom_game.room_shield.nightmode.NightModeManager;
import com.ixvivel.android.modules.profile.adapter.ProfileRankAdapter;
import com.ixvivel.android.protocols.LiveRoomProtocol;
import com.ixvivel.android.protocols.entity.GiftRankList;
import com.ixvivel.android.protocols.entity.RankEntity;
import com.ixvivel.android.protocols.entity.UserProfileEntity;

import app.session.UserSession;
import app.analytics.AppLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is both the tab listener and the item click listener; onViewCreated registers it on
 * its own RadioGroup and adapter.
 */
@ViewPagerAware
public class ProfileRankFragment extends BaseModuleFragment implements RadioGroup.OnCheckedChangeListener, BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.rg_rank)
    RadioGroup mRankRg;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.other_rank_item_root)
    View otherRankItemRoot;
    @BindView(R.id.layout_profile_tab_bg)
    View layoutProfileTabBg;
    @BindView(R.id.rb_day)
    View rbDay;
    @BindView(R.id.rb_week)
    View rbWeek;
    @BindView(R.id.rb_total)
    View rbTotal;

    /**
     * Read from the arguments in onViewCreated and may stay null, in which case getUserId yields 0
     * for every request.
     */
    private UserProfileEntity userProfile;

    /**
     * Handed to ProfileRankAdapter at construction; later changes go through adapter.getData() and
     * are edited in place.
     */
    private List<UiRankEntity> rankList = new ArrayList<>();
    ProfileRankAdapter adapter;
    /**
     * Only 0, 1 and 3 are used. The value picks both the request made in loadRank and the event
     * codes that onStickyEvent accepts.
     */
    int rankType = 0;//0 day 1 week 3 total

    /**
     * Three alternative views for the adapter's empty state; setEmptyView installs one at a time,
     * and it appears only while the list has no rows.
     */
    private View emptyView;
    private View loadingView;
    private View errorView;

    /**
     * Entry shown in the pinned row. Each accepted rank event replaces it, and a tab change clears
     * it so the previous tab's rank is not bound to the new one.
     */
    private UiRankEntity userRankEntity;
    private WrapContentLinearLayoutManager layoutManager;
    /**
     * Last bottom visible position seen by updateOtherRank; lets calls with validCheck skip work
     * while that position has not moved.
     */
    private int lastItemCount;

    /**
     * Binds and shows the pinned row inside otherRankItemRoot; it is created in onViewCreated
     * after the first tab check.
     */
    private HostRankItemHolder rankHelper;
    /**
     * Snaps the list to its start edge; setRankData uses it to scroll back to the first row after
     * new data.
     */
    private GravitySnapHelper snapHelper = new GravitySnapHelper(Gravity.START);

    /**
     * Falls back to 0 when the profile or its user_info is missing, so requests are still sent,
     * with a zero id.
     */
    private int getUserId() {
        if (userProfile != null && userProfile.user_info != null) {
            return userProfile.user_info.user_id;
        }
        return 0;
    }

    private void hideOtherRankItem() {
        if (otherRankItemRoot != null) {
            otherRankItemRoot.setVisibility(View.GONE);
        }
    }

    /**
     * The row is hidden when logged out, when there is no entry, or when the rank is below 1 other
     * than -2. A rank of -2 shows a no-rank message for the current tab. A positive rank shows the
     * bound row only while the user's own row lies past the bottom visible position.
     */
    void updateOtherRank(boolean validCheck) {
        if (!UserSession.isLoggedIn()) {
            hideOtherRankItem();
            return;
        }

        if (otherRankItemRoot == null) {
            return;
        }

        if (userRankEntity == null) {
            hideOtherRankItem();
            return;
        }

        // -2 is tested before the general rank < 1 check. With a rankType other than 0, 1 or 3,
        // nothing is shown but the method still returns here.
        if (userRankEntity.rank == -2) {//no rank
            if (rankType == 0) {
                rankHelper.showNoRankMessage(getString(R.string.rank_send_day_no_rank_tips));
                otherRankItemRoot.setVisibility(View.VISIBLE);
            } else if (rankType == 1) {
                rankHelper.showNoRankMessage(getString(R.string.rank_send_week_no_rank_tips));
                otherRankItemRoot.setVisibility(View.VISIBLE);
            } else if (rankType == 3) {
                rankHelper.showNoRankMessage(getString(R.string.rank_send_total_no_rank_tips));
                otherRankItemRoot.setVisibility(View.VISIBLE);
            }
            return;
        }

        if (userRankEntity.rank < 1) {//no rank
            hideOtherRankItem();
            return;
        }
        // Zero-based adapter position of the user's own row, for example rank 15 gives threshold
        // 14.
        int threshold = userRankEntity.rank - 1;
        int lastVisibleItem = layoutManager.findBottomVisiblePosition();
        // With validCheck, the method returns when the bottom position is unchanged since the last
        // run or is negative. Repeated calls at the same position therefore do not rebind the row.
        if (validCheck) {
            if (lastVisibleItem == lastItemCount || lastVisibleItem < 0) {
                return;
            }
        }

        lastItemCount = lastVisibleItem;//update last pos

        // Example with threshold 14: a bottom visible position of 9 keeps the pinned copy shown.
        // Once position 14 or later is visible, the real row is on screen and the copy is hidden.
        if (lastVisibleItem >= threshold) {
            hideOtherRankItem();
        } else {
            if (userRankEntity != null && otherRankItemRoot != null) {
                rankHelper.bindItem(userRankEntity, threshold);
                rankHelper.showInRankContainer();
                otherRankItemRoot.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * pos takes the rankType values, and each tab calls a different LiveRoomProtocol method with
     * the same trailing 1 and 100. Any other value sends nothing. Nothing is returned here.
     */
    final void loadRank(int pos) {
        if (pos == 0) {
            new LiveRoomProtocol().loadUserGiftRank(getUserId(), 1, 100);
        } else if (pos == 1) {
            new LiveRoomProtocol().loadGiftRank(getUserId(), 1, 100);
        } else if (pos == 3){
            new LiveRoomProtocol().loadHostTotalRankDefault(getUserId(), 1, 100);
        }
    }

    /**
     * These three methods only swap the view shown while the adapter has no rows. They do nothing
     * before onViewCreated builds the adapter.
     */
    public void showEmptyView() {
        if (adapter != null) {
            adapter.setEmptyView(emptyView);
        }
    }

    public void showErrorView() {
        if (adapter != null) {
            adapter.setEmptyView(errorView);
        }
    }

    public void showLoadingView() {
        if (adapter != null) {
            adapter.setEmptyView(loadingView);
        }
    }

    /**
     * Clears the stored entry, the pinned row and the rows before reloading, so the previous tab's
     * data never sits under the new tab. The loading view fills the empty list until a matching
     * event arrives.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        userRankEntity = null;
        hideOtherRankItem();
        if (adapter != null) {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
        }
        if (checkedId == R.id.rb_day) {
            rankType = 0;
            showLoadingView();
            loadRank(rankType);
            AppLogger.logEvent(getBaseActivity(), "profile", "top fans", "daily", null);
        } else if (checkedId == R.id.rb_week) {
            rankType = 1;
            showLoadingView();
            loadRank(rankType);
            AppLogger.logEvent(getBaseActivity(), "profile", "top fans", "weekly", null);
        } else if (checkedId == R.id.rb_total) {
            rankType = 3;
            showLoadingView();
            loadRank(rankType);
            AppLogger.logEvent(getBaseActivity(), "profile", "top fans", "total", null);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A null item does nothing. An account marked canceled gets a toast instead of opening its
        // profile.
        UiRankEntity entity = (UiRankEntity) adapter.getItem(position);
        if (entity != null) {
            if (entity.isAccountCanceled()) {
                ToastUtils.showToast(getBaseActivity(), R.string.account_user_already_canceled, Toast.LENGTH_SHORT);
                return;
            }
            UserProfileActivity.start(getBaseActivity(), entity.user_id);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without arguments, userProfile stays null and every rank request uses id 0.
        if (getArguments() != null) {
            this.userProfile = getArguments().getParcelable("user_profile_user_entity");
        }

        mRankRg.setOnCheckedChangeListener(this);

        adapter = new ProfileRankAdapter(rankList);
        adapter.setOnItemClickListener(this);

        layoutManager = new WrapContentLinearLayoutManager(getContext());
        snapHelper.attachToRecyclerView(mRecyclerView);
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setAdapter(adapter);

        // Inflated with no parent so the adapter can host them as its empty view.
        emptyView = LayoutInflater.from(activity).inflate(R.layout.nn_common_profile_empty, null);
        loadingView = LayoutInflater.from(activity).inflate(R.layout.nn_common_profile_loading, null);
        errorView = LayoutInflater.from(activity).inflate(R.layout.nn_common_profile_error, null);

        // The error view's retry button is wired once here. emptyView is the starting state until
        // a tab begins loading.
        errorView.findViewById(R.id.id_btn_retry).setOnClickListener(new ProfileRankRetryListener(this));
        adapter.setEmptyView(emptyView);

        mRecyclerView.addOnScrollListener(new ProfileRankScrollListener(this));

        // Checking the day tab runs onCheckedChanged, which resets state, shows the loading view
        // and requests the day rank.
        mRankRg.check(R.id.rb_day);

        rankHelper = new HostRankItemHolder(otherRankItemRoot);
        otherRankItemRoot.setOnTouchListener(new ProfileRankTouchBlocker(this));

        // Backgrounds of the tab bar and the three tabs are chosen from the night-mode flag as
        // read at this point.
        boolean nightMode = NightModeManager.getInstance().isNightMode();
        if(nightMode){
            layoutProfileTabBg.setBackgroundResource(R.drawable.nn_profile_rank_tab_night_bg);
            rbDay.setBackgroundResource(R.drawable.nn_profile_rank_night_tab);
            rbWeek.setBackgroundResource(R.drawable.nn_profile_rank_night_tab);
            rbTotal.setBackgroundResource(R.drawable.nn_profile_rank_night_tab);
        }else {
            layoutProfileTabBg.setBackgroundResource(R.drawable.nn_profile_rank_tab_day_bg);
            rbDay.setBackgroundResource(R.drawable.nn_profile_rank_day_tab);
            rbWeek.setBackgroundResource(R.drawable.nn_profile_rank_day_tab);
            rbTotal.setBackgroundResource(R.drawable.nn_profile_rank_day_tab);
        }
        loadRank(rankType);
    }

    @Override
    protected void onStickyEvent(EventWrapper event) {
        // Null events and events that arrive before the view exists are dropped, since the adapter
        // and bound views are not ready then.
        if(event == null){
            return;
        }
        if (!isViewCreated()) {
            return;
        }

        // Each tab reacts to two codes: one whose payload is loaded, and one that shows the error
        // view and hides the pinned row. Codes for another tab are ignored once rankType has
        // changed.
        RankEntity rankEntity;
        if(rankType == 0){
            int evt = event.getEventCode();
            if (evt == 45219) {
                rankEntity = (RankEntity) event.getData();
                // The separate entry is read in both branches, so an empty list can still show the
                // no-rank message. Passing false skips the unchanged-position check and applies
                // the new entry at once.
                if (rankEntity != null && rankEntity.now_top != null && rankEntity.now_top.size() > 0) {
                    List<UiRankEntity> source = toUiRanks(rankEntity.now_top);
                    userRankEntity = rankEntity.now_user_rank != null ? UiRankEntity.from(rankEntity.now_user_rank) : null;
                    setRankData(source);
                } else {
                    userRankEntity = rankEntity != null && rankEntity.now_user_rank != null ? UiRankEntity.from(rankEntity.now_user_rank) : null;
                    showEmptyView();
                }
                updateOtherRank(false);
            }else if(evt == 45220){
                showErrorView();
                hideOtherRankItem();
            }
        }else if(rankType == 1){
            int evt = event.getEventCode();
            if (evt == 45217) {
                rankEntity = (RankEntity) event.getData();
                if (rankEntity != null && rankEntity.week_top != null && rankEntity.week_top.size() > 0) {
                    List<UiRankEntity> source = toUiRanks(rankEntity.week_top);
                    userRankEntity = rankEntity.week_user_rank != null ? UiRankEntity.from(rankEntity.week_user_rank) : null;
                    setRankData(source);
                } else {
                    userRankEntity = rankEntity != null && rankEntity.week_user_rank != null ? UiRankEntity.from(rankEntity.week_user_rank) : null;
                    showEmptyView();
                }
                updateOtherRank(false);
            } else if (evt == 45218) {
                showErrorView();
                hideOtherRankItem();
            }
        }else if(rankType == 3){
            int evt = event.getEventCode();
            if (evt == 45121) {
                // The total tab's payload is a GiftRankList, which UiRankEntity.makeList converts
                // as a whole instead of through toUiRanks.
                GiftRankList list = (GiftRankList) event.getData();
                if (list != null && list.models != null && list.models.size() > 0) {
                    userRankEntity = list.userRank != null ? UiRankEntity.from(list.userRank) : null;
                    setRankData(UiRankEntity.makeList(list));
                } else {
                    userRankEntity = list != null && list.userRank != null ? UiRankEntity.from(list.userRank) : null;
                    showEmptyView();
                }
                updateOtherRank(false);
            }else if(evt == 45122){
                showErrorView();
                hideOtherRankItem();
            }
        }
    }

    /**
     * Replaces the adapter's rows in place. When any rows exist it smooth-scrolls to position 0,
     * so each loaded tab starts from the top.
     */
    private void setRankData(List<UiRankEntity> list){
        if (adapter != null) {
            List<UiRankEntity> data = adapter.getData();
            data.clear();
            data.addAll(list);
            adapter.notifyDataSetChanged();
            if(adapter.getData().size() > 0){
                snapHelper.smoothScrollToSnapPosition(0);
            }
        }
    }

    /**
     * A null source gives a new empty list instead of passing null to makeList.
     */
    private List<UiRankEntity> toUiRanks(List<RankEntity.TopBean> src) {
        List<UiRankEntity> target = new ArrayList<>();
        return src == null ? target : UiRankEntity.makeList(src);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.nn_fragment_profile_rank;
    }
}
