/*
 * Shows a host's day, week and total gift rankings as three LiveGiftRankFragment pages in a pager
 * that a radio group switches. The host id, host name and optional start tab come from the intent
 * extras written by start or startWithIndex. Each page gets PAGE_TYPE 1 to 3, HOST_USER_ID and
 * this activity through setTipsView. Through GiftRankCallback, hide, onAction and onRankItemClick
 * drive the floating own-rank row in otherRankItemRoot by way of HostRankItemHolder.
 */
package com.ixvivel.android.modules.liveroom.giftrank.hostrank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevel.android.R;
import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.view.NoScrollCustomViewPager;
import com.ixvivel.android.modules.liveroom.giftrank.GiftRankCallback;
import com.ixvivel.android.modules.liveroom.giftrank.UiRankEntity;
import com.ixvivel.android.modules.liveroom.multi_guest.dialog.GuestDialogs;
import com.ixvivel.android.websocket.multi_guest.entities.MsgOnOfflineSummary;

import app.session.UserSession;
import app.util.CommonUtils;
import app.util.text.span.CustomCharacterStyle;
import ui.adapter.FragmentTabAdapter;
import app.util.text.span.SpannableBuilder;

import java.util.ArrayList;
import java.util.List;

public class LiveGiftRankActivity extends BaseActivity implements GiftRankCallback, RadioGroup.OnCheckedChangeListener {
    @BindView(R.id.rl_rank_title)
    RelativeLayout mTitleBar;
    @BindView(R.id.rb_day)
    RadioButton mRadioButtonDay;
    @BindView(R.id.rb_week)
    RadioButton mRadioButtonWeek;
    @BindView(R.id.rb_total)
    RadioButton mRadioButtonTotal;
    @BindView(R.id.rl_tab)
    RelativeLayout mTabLayout;
    @BindView(R.id.rg_rank)
    RadioGroup mRankRg;

    @BindView(R.id.viewpager)
    NoScrollCustomViewPager viewpager;

    private ArrayList<Fragment> fragments;


    private int hostUserId = 0;

    int tabIndex;


    @BindView(R.id.tv_title_suffix)
    TextView tvTitle;

    private String userName = "";
    /**
     * Tab to open first: 0 day, 1 week, 2 total; read from JUMP_TO_INDEX.
     */
    private int jumpToIndex = 0;
    @BindView(R.id.other_rank_item_root)
    View otherRankItemRoot;
    /**
     * Fills the floating own-rank row; created in onCreate around otherRankItemRoot.
     */
    private HostRankItemHolder otherRankHelper;

    @Override
    public void hide() {
        if (otherRankItemRoot != null) {
            // GONE rather than INVISIBLE, so the row takes no space while hidden.
            otherRankItemRoot.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.im_back)
    public void onBackClicked() {
        finish();
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        if (viewpager == null) {
            return;
        }
        // Radio ids map to pages 0, 1 and 2 in the order the fragments were added.
        if (checkedId == R.id.rb_day) {
            viewpager.setCurrentItem(0);
        } else if (checkedId == R.id.rb_week) {
            viewpager.setCurrentItem(1);
        } else if (checkedId == R.id.rb_total) {
            viewpager.setCurrentItem(2);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing or zero host id finishes the activity, and so does a missing or empty name.
        if (intent.hasExtra("HOST_USER_ID")) {
            hostUserId = intent.getIntExtra("HOST_USER_ID", 0);
        }
        if (hostUserId == 0) {
            finish();
        }

        if (intent.hasExtra("USER_NAME")) {
            userName = intent.getStringExtra("USER_NAME");
        }
        if (TextUtils.isEmpty(userName)) {
            finish();
        }

        if (intent.hasExtra("JUMP_TO_INDEX")) {
            jumpToIndex = intent.getIntExtra("JUMP_TO_INDEX", 0);
        }

        // Titles are in page order; the third reuses the total radio button's text.
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.cmm_daily));
        titles.add(getString(R.string.cmm_weekly));
        titles.add(mRadioButtonTotal.getText().toString());

        LiveGiftRankFragment fragment1 = new LiveGiftRankFragment();
        fragment1.setTipsView(this);
        Bundle bundle1 = new Bundle();
        bundle1.putInt("PAGE_TYPE", 1);
        bundle1.putInt("HOST_USER_ID", hostUserId);
        fragment1.setArguments(bundle1);

        LiveGiftRankFragment fragment2 = new LiveGiftRankFragment();
        fragment2.setTipsView(this);
        Bundle bundle2 = new Bundle();
        bundle2.putInt("PAGE_TYPE", 2);

        bundle2.putInt("HOST_USER_ID", hostUserId);
        fragment2.setArguments(bundle2);


        LiveGiftRankFragment fragment3 = new LiveGiftRankFragment();
        fragment3.setTipsView(this);
        Bundle bundle3 = new Bundle();
        bundle3.putInt("PAGE_TYPE", 3);
        bundle3.putInt("HOST_USER_ID", hostUserId);
        fragment3.setArguments(bundle3);
        fragments = new ArrayList<>();
        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);

        // With three pages, an offscreen limit of 2 keeps all of them created, whichever page is
        // shown.
        viewpager.setOffscreenPageLimit(2);
        viewpager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(), titles, fragments));
        viewpager.addOnPageChangeListener(new RankPageChangeListener(this));
        // An index of 3 or above leaves the pager on page 0.
        if (jumpToIndex < 3) {
            viewpager.setCurrentItem(jumpToIndex);
        }
        if (CommonUtils.isNotEmpty(userName)) {
            // The host name is cut to 12 characters before it fills the title string.
            String title = String.format(getResources().getString(R.string.liveroom_ranking_title_suffix), CommonUtils.truncate(userName, 12));
            SpannableBuilder builder = new SpannableBuilder(
                    title,
                    new CustomCharacterStyle());
            tvTitle.setText(builder);
        }


        otherRankHelper = new HostRankItemHolder(otherRankItemRoot);

        otherRankItemRoot.setOnTouchListener(new TouchBlockListener(this));
        // The checked button follows jumpToIndex, and anything outside 0 to 2 falls back to day.
        // Example: index 5 leaves page 0 and checks day.
        if (jumpToIndex == 0) {
            mRankRg.check(R.id.rb_day);
        } else if (jumpToIndex == 1) {
            mRankRg.check(R.id.rb_week);
        } else if (jumpToIndex == 2) {
            mRankRg.check(R.id.rb_total);
        } else {
            mRankRg.check(R.id.rb_day);
        }
        // Registered after the initial check, so that check does not call onCheckedChanged.
        mRankRg.setOnCheckedChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Opens on the day tab; onCreate needs both extras to keep the activity open.
     */
    public static void start(Context from, int hostId, String userName) {
        Intent intent = new Intent(from, LiveGiftRankActivity.class);
        intent.putExtra("HOST_USER_ID", hostId);
        intent.putExtra("USER_NAME", userName);
        from.startActivity(intent);
    }

    /**
     * toIndex 0 to 2 picks the starting tab.
     */
    public static void startWithIndex(Context from, int hostId, String nickName, int toIndex) {
        Intent intent = new Intent(from, LiveGiftRankActivity.class);
        intent.putExtra("HOST_USER_ID", hostId);
        intent.putExtra("USER_NAME", nickName);
        intent.putExtra("JUMP_TO_INDEX", toIndex);
        from.startActivity(intent);
    }

    @Override
    public void onAction(String action, String avatarUrl) {
        // Only for a viewer who is not the host: the tip text goes into the floating row, which is
        // then shown.
        if (hostUserId != UserSession.getUserId()) {
            otherRankHelper.showNoRankMessage(action);
            otherRankItemRoot.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRankItemClick(UiRankEntity rank, int byOneIndex) {
        // Skipped when the viewer is the host or the row view is missing; otherwise the holder
        // binds rank and byOneIndex and the row is shown.
        if (rank != null && otherRankItemRoot != null && hostUserId != UserSession.getUserId()) {
            otherRankHelper.bindItem(rank, byOneIndex);
            otherRankHelper.showInRankContainer();
            otherRankItemRoot.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLifecycleEvent(EventWrapper event) {
        if (event == null || !isCreated()) {
            return;
        }
        // Event 8277 carries MsgOnOfflineSummary data and shows the live end dialog, but only
        // while this activity is resumed.
        if (event.getEventCode() == 8277) {
            if (isResumed()) {
                MsgOnOfflineSummary.MsgData data = (MsgOnOfflineSummary.MsgData) event.getData();
                GuestDialogs.showLiveEndDialog(getCurrentActivity(), data);
            }
        }

    }


    @Override
    public int getLayoutId() {
        return R.layout.nn_liveroom_gift_rank_activity;
    }

    @Override
    public boolean isStatusBarColorEnabled() {
        return false;
    }
}
