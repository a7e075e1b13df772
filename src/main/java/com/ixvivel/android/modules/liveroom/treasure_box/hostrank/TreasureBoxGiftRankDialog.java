/*
 * Shows a host's gift ranking as a panel along the right edge of the screen, with day, week and
 * total pages switched by a radio group. showDialog replaces any existing instance and passes the
 * host id and name as arguments, and onCreate dismisses the dialog if either is missing.
 * onViewCreated builds the three rank fragments and wires up the tabs. The fragments report back
 * through GiftRankCallback to fill a bottom row for a tapped entry or a no-rank message. Event
 * code 8280 is posted on create and 8281 on dismiss or configuration change. An 8277 event
 * received while resumed opens the live-end dialog.
 */
package com.ixvivel.android.modules.liveroom.treasure_box.hostrank;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.base.BaseDialogFragment;
import com.ixvivel.android.common.view.NoScrollCustomViewPager;
import com.ixvivel.android.modules.liveroom.giftrank.GiftRankCallback;
import com.ixvivel.android.modules.liveroom.giftrank.UiRankEntity;
import com.ixvivel.android.modules.liveroom.giftrank.hostrank.LandscapeLiveGiftRankFragment;
import com.ixvivel.android.modules.liveroom.giftrank.hostrank.HostRankItemHolder;
import com.ixvivel.android.modules.liveroom.multi_guest.dialog.GuestDialogs;
import com.ixvivel.android.websocket.multi_guest.entities.MsgOnOfflineSummary;

import ui.adapter.FragmentTabAdapter;

import app.util.common.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TreasureBoxGiftRankDialog extends BaseDialogFragment implements GiftRankCallback, RadioGroup.OnCheckedChangeListener {
    /**
     * Also serves as the fragment tag, so showDialog can find an earlier instance.
     */
    private static String TAG = TreasureBoxGiftRankDialog.class.getSimpleName();
    /**
     * Created in onViewCreated. onAction and onRankItemClick use it without a null check.
     */
    private HostRankItemHolder rankItemHelper;
    @BindView(R.id.rg_rank)
    RadioGroup mRankRg;
    @BindView(R.id.other_rank_item_root)
    View otherRankItemRoot;
    private String userName = "";
    @BindView(R.id.viewpager)
    NoScrollCustomViewPager viewpager;
    /**
     * Read from the arguments in onCreate, where -1 marks a missing id.
     */
    private int hostUserId = 0;

    public static void showDialog(FragmentManager manager, int hostUserId, String userName) {
        // An instance that is still attached and not already being removed is removed first, so
        // only one panel is shown.
        Fragment prev = manager.findFragmentByTag(TAG);
        if (prev != null && !prev.isRemoving()) {
            FragmentTransaction ft1 = manager.beginTransaction();
            ft1.remove(prev);
            ft1.commitAllowingStateLoss();
        }
        TreasureBoxGiftRankDialog rankDialog = new TreasureBoxGiftRankDialog();
        Bundle args = new Bundle();
        args.putInt("HOST_USER_ID", hostUserId);
        args.putString("USER_NAME", userName);
        rankDialog.setArguments(args);
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(rankDialog, TAG);
        // commitAllowingStateLoss lets this run even after the host has saved its state, but the
        // change is lost if that state is later restored.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void hide() {
        // The binding is absent before onViewCreated and after unbind, so the row is null-checked.
        if (this.otherRankItemRoot != null) {
            this.otherRankItemRoot.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (this.viewpager != null) {
            // Radio ids map to pages in the order the fragments were added: day to 0, week to 1
            // and total to 2. Any other id leaves the page unchanged.
            if (checkedId == R.id.rb_day) {
                this.viewpager.setCurrentItem(0);
            } else if (checkedId == R.id.rb_week) {
                this.viewpager.setCurrentItem(1);
            } else if (checkedId == R.id.rb_total) {
                this.viewpager.setCurrentItem(2);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change closes the panel and posts 8281 instead of re-laying it out.
        dismissAllowingStateLoss();
        AppUtils.postEvent(8281, EventBus.getDefault());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.nn_liveroom_treasure_box_gold_rank_dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        AppUtils.postEvent(8281, EventBus.getDefault());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        EventBus.getDefault().post(new EventWrapper(8280));
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.hostUserId = arguments.getInt("HOST_USER_ID", -1);
            this.userName = arguments.getString("USER_NAME", "");
            // A missing id (which reads as the default -1) or an empty name closes the dialog
            // right away.
            if (this.hostUserId == -1 || TextUtils.isEmpty(this.userName)) {
                dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Apply immersive fullscreen flags while the window is not focusable
        setImmersive();
        Window window = getDialog().getWindow();
        if (window != null) {
            setStyle(STYLE_NO_FRAME, 0);
            window.getAttributes().windowAnimations = R.style.dialogR2LAnim;
            // With wrap_content width, match_parent height and a transparent background, the panel
            // sits along the right edge and slides in from there.
            window.setGravity(Gravity.RIGHT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.cmm_daily));
        titles.add(getString(R.string.cmm_weekly));
        LandscapeLiveGiftRankFragment dayFragment = new LandscapeLiveGiftRankFragment();
        dayFragment.setRankListener(this);
        Bundle bundleDay = new Bundle();
        // Each page fragment gets its own PAGE_TYPE (1 for the day fragment, 2 for week, 3 for
        // total) plus the host id, and reports back to this dialog through setRankListener.
        bundleDay.putInt("PAGE_TYPE", 1);
        bundleDay.putInt("HOST_USER_ID", this.hostUserId);
        dayFragment.setArguments(bundleDay);
        LandscapeLiveGiftRankFragment weekFragment = new LandscapeLiveGiftRankFragment();
        weekFragment.setRankListener(this);
        Bundle bundleWeek = new Bundle();
        bundleWeek.putInt("PAGE_TYPE", 2);
        bundleWeek.putInt("HOST_USER_ID", this.hostUserId);
        weekFragment.setArguments(bundleWeek);
        LandscapeLiveGiftRankFragment totalFragment = new LandscapeLiveGiftRankFragment();
        totalFragment.setRankListener(this);
        Bundle bundleTotal = new Bundle();
        bundleTotal.putInt("PAGE_TYPE", 3);
        bundleTotal.putInt("HOST_USER_ID", this.hostUserId);
        totalFragment.setArguments(bundleTotal);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(dayFragment);
        fragments.add(weekFragment);
        fragments.add(totalFragment);
        // With three pages, a limit of 2 keeps every other page alive from any position, so all
        // three fragments stay created while switching tabs.
        this.viewpager.setOffscreenPageLimit(2);
        this.viewpager.setAdapter(new FragmentTabAdapter(getChildFragmentManager(), titles, fragments));
        this.rankItemHelper = new HostRankItemHolder(this.otherRankItemRoot);
        // The bottom row swallows every touch, so taps on it do not reach the list behind it.
        this.otherRankItemRoot.setOnTouchListener(new TreasureBoxTouchBlocker(this));
        this.mRankRg.setOnCheckedChangeListener(this);
        // The listener is set before rb_day is checked, so this check fires onCheckedChanged and
        // selects page 0.
        this.mRankRg.check(R.id.rb_day);
    }

    @Override
    public void onAction(String text, String type) {
        // Called when a rank page reports a message. type is not used, and the bottom row shows
        // the text instead of an entry.
        this.rankItemHelper.showNoRankMessage(text);
        this.otherRankItemRoot.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRankItemClick(UiRankEntity entity, int position) {
        // A null entity is ignored, and so is a call when the row view is no longer bound.
        if (entity != null && this.otherRankItemRoot != null) {
            this.rankItemHelper.bindItem(entity, position);
            this.rankItemHelper.showInRankContainer();
            this.otherRankItemRoot.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onEvent(EventWrapper wrapper) {
        // Only code 8277 is handled, and only while the view exists and the fragment is resumed.
        // Its payload is cast to MsgOnOfflineSummary.MsgData.
        if (wrapper != null && isViewCreated() && wrapper.getEventCode() == 8277 && isFragmentResumed()) {
            GuestDialogs.showLiveEndDialog(getBaseActivity(), (MsgOnOfflineSummary.MsgData) wrapper.getData());
        }
    }
}
