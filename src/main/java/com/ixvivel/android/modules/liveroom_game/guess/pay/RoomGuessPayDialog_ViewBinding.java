/*
 * Binds each @BindView field of RoomGuessPayDialog to its view in the inflated layout, then clears
 * them again. The constructor looks up every view by ID in source and assigns it; Butter Knife's
 * findRequiredViewAsType fails if a view is missing or has another type, and puts the field name
 * string in that error. unbind nulls every field and the target, so the dialog's views must not be
 * used after it.
 */
package com.ixvivel.android.modules.liveroom_game.guess.pay;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.pribevel.base.views.image.FixScaleImageView;

public class RoomGuessPayDialog_ViewBinding implements Unbinder {
    /**
     * Dialog being bound; unbind sets it to null, which is how a second unbind is detected.
     */
    private RoomGuessPayDialog target;

    /**
     * source is the root of the dialog's layout. Both layouts that getLayoutResId can choose must
     * contain all 25 IDs, since every lookup here is required.
     */
    public RoomGuessPayDialog_ViewBinding(RoomGuessPayDialog target, View source) {
        this.target = target;

        target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'mBackBtn'", ImageView.class);
        target.mCloseTipBtn = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mCloseTipBtn'", ImageView.class);
        target.mTipsCardView = Utils.findRequiredViewAsType(source, R.id.cv_tips, "field 'mTipsCardView'", CardView.class);
        target.tvGuessTitle = Utils.findRequiredViewAsType(source, R.id.tv_guess_title, "field 'tvGuessTitle'", TextView.class);
        target.tvTimeLimit = Utils.findRequiredViewAsType(source, R.id.tv_time_limit, "field 'tvTimeLimit'", TextView.class);
        target.tvLeftOption = Utils.findRequiredViewAsType(source, R.id.tv_left_option, "field 'tvLeftOption'", TextView.class);
        target.tvLeftRadio = Utils.findRequiredViewAsType(source, R.id.tv_left_radio, "field 'tvLeftRadio'", TextView.class);
        target.tvRightOption = Utils.findRequiredViewAsType(source, R.id.tv_right_option, "field 'tvRightOption'", TextView.class);
        target.tvRightRadio = Utils.findRequiredViewAsType(source, R.id.tv_right_radio, "field 'tvRightRadio'", TextView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressBar'", ProgressBar.class);
        target.tvLeftPeople = Utils.findRequiredViewAsType(source, R.id.tv_left_join_people, "field 'tvLeftPeople'", TextView.class);
        target.tvRightPeople = Utils.findRequiredViewAsType(source, R.id.tv_right_join_people, "field 'tvRightPeople'", TextView.class);
        target.tvAccountAmount = Utils.findRequiredViewAsType(source, R.id.tv_account_amount, "field 'tvAccountAmount'", TextView.class);
        target.tvTopup = Utils.findRequiredViewAsType(source, R.id.tv_top_up, "field 'tvTopup'", TextView.class);
        target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
        target.tvPay10 = Utils.findRequiredViewAsType(source, R.id.tv_pay_10, "field 'tvPay10'", TextView.class);
        target.tvPay30 = Utils.findRequiredViewAsType(source, R.id.tv_pay_30, "field 'tvPay30'", TextView.class);
        target.tvPay50 = Utils.findRequiredViewAsType(source, R.id.tv_pay_50, "field 'tvPay50'", TextView.class);
        target.tvPay100 = Utils.findRequiredViewAsType(source, R.id.tv_pay_100, "field 'tvPay100'", TextView.class);
        target.etPayAmount = Utils.findRequiredViewAsType(source, R.id.et_pay_amount, "field 'etPayAmount'", EditText.class);
        // The two option backgrounds are looked up as FixScaleImageView, so the layouts must
        // declare that type for these IDs.
        target.ivLeftBg = Utils.findRequiredViewAsType(source, R.id.iv_left_bg, "field 'ivLeftBg'", FixScaleImageView.class);
        target.ivRightBg = Utils.findRequiredViewAsType(source, R.id.iv_right_bg, "field 'ivRightBg'", FixScaleImageView.class);
        target.tvPayTips = Utils.findRequiredViewAsType(source, R.id.tv_amount_tips, "field 'tvPayTips'", TextView.class);
        target.tvPayAmount = Utils.findRequiredViewAsType(source, R.id.tv_guess_amount, "field 'tvPayAmount'", TextView.class);
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'mContainer'", LinearLayout.class);
    }

    /**
     * Clears the bindings only once; a second call throws IllegalStateException.
     */
    @Override
    public void unbind() {
        RoomGuessPayDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first marks this binder as used, so a repeated call fails the check
        // above.
        this.target = null;

        // After this, dialog code that still runs, such as onTick, sees null views, which is why
        // some of its handlers null-check them.
        target.mBackBtn = null;
        target.mCloseTipBtn = null;
        target.mTipsCardView = null;
        target.tvGuessTitle = null;
        target.tvTimeLimit = null;
        target.tvLeftOption = null;
        target.tvLeftRadio = null;
        target.tvRightOption = null;
        target.tvRightRadio = null;
        target.mProgressBar = null;
        target.tvLeftPeople = null;
        target.tvRightPeople = null;
        target.tvAccountAmount = null;
        target.tvTopup = null;
        target.tvSubmit = null;
        target.tvPay10 = null;
        target.tvPay30 = null;
        target.tvPay50 = null;
        target.tvPay100 = null;
        target.etPayAmount = null;
        target.ivLeftBg = null;
        target.ivRightBg = null;
        target.tvPayTips = null;
        target.tvPayAmount = null;
        target.mContainer = null;
    }
}
