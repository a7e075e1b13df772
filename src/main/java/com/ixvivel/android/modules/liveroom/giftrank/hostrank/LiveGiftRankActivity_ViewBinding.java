/*
 * Binds the ranking activity's views by id into its fields and wires the back button, then
 * releases all of them again on unbind. The constructor needs the activity's layout in place,
 * because every lookup is required and ButterKnife fails with the quoted field description when an
 * id is missing. unbind may be called once; a second call throws.
 */
package com.ixvivel.android.modules.liveroom.giftrank.hostrank;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.ixvivel.android.common.view.NoScrollCustomViewPager;

public class LiveGiftRankActivity_ViewBinding implements Unbinder {
    private LiveGiftRankActivity target;
    /**
     * Kept only so unbind can detach the click listener from the back button.
     */
    private View backBtnView;

    public LiveGiftRankActivity_ViewBinding(final LiveGiftRankActivity liveGiftRankActivity, View view) {
        this.target = liveGiftRankActivity;
        liveGiftRankActivity.viewpager = Utils.findRequiredViewAsType(view, R.id.viewpager, "field 'viewpager'", NoScrollCustomViewPager.class);
        liveGiftRankActivity.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title_suffix, "field 'tvTitle'", TextView.class);
        liveGiftRankActivity.otherRankItemRoot = Utils.findRequiredView(view, R.id.other_rank_item_root, "field 'otherRankItemRoot'");
        liveGiftRankActivity.mRankRg = Utils.findRequiredViewAsType(view, R.id.rg_rank, "field 'mRankRg'", RadioGroup.class);
        liveGiftRankActivity.mTitleBar = Utils.findRequiredViewAsType(view, R.id.rl_rank_title, "field 'mTitleBar'", RelativeLayout.class);
        liveGiftRankActivity.mTabLayout = Utils.findRequiredViewAsType(view, R.id.rl_tab, "field 'mTabLayout'", RelativeLayout.class);
        liveGiftRankActivity.mRadioButtonDay = Utils.findRequiredViewAsType(view, R.id.rb_day, "field 'mRadioButtonDay'", RadioButton.class);
        liveGiftRankActivity.mRadioButtonWeek = Utils.findRequiredViewAsType(view, R.id.rb_week, "field 'mRadioButtonWeek'", RadioButton.class);
        liveGiftRankActivity.mRadioButtonTotal = Utils.findRequiredViewAsType(view, R.id.rb_total, "field 'mRadioButtonTotal'", RadioButton.class);
        // The description names the method the click reaches and is used in the error if back_btn
        // is absent.
        View backButton = Utils.findRequiredView(view, R.id.back_btn, "method 'onBackClicked'");
        this.backBtnView = backButton;
        // ButterKnife's debouncing listener collapses rapid repeat taps, so a quick double tap
        // calls onBackClicked only once.
        backButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                liveGiftRankActivity.onBackClicked();
            }
        });
    }

    @Override
    public void unbind() {
        LiveGiftRankActivity liveGiftRankActivity = this.target;
        // A null target means unbind already ran, and failing loudly keeps the fields from being
        // cleared twice.
        if (liveGiftRankActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        liveGiftRankActivity.viewpager = null;
        liveGiftRankActivity.tvTitle = null;
        liveGiftRankActivity.otherRankItemRoot = null;
        liveGiftRankActivity.mRankRg = null;
        liveGiftRankActivity.mTitleBar = null;
        liveGiftRankActivity.mTabLayout = null;
        liveGiftRankActivity.mRadioButtonDay = null;
        liveGiftRankActivity.mRadioButtonWeek = null;
        liveGiftRankActivity.mRadioButtonTotal = null;
        // The listener is removed before the reference is dropped, so the button no longer calls
        // into the activity after unbind.
        this.backBtnView.setOnClickListener(null);
        this.backBtnView = null;
    }
}
