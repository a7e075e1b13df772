/*
 * Butter Knife view binding for LDStartDialogV2: the constructor finds each required view in
 * source by resource id and stores it in the matching dialog field. unbind later sets all those
 * fields back to null, so the dialog stops referencing its views. A binder can be unbound only
 * once, and the stored target serves as the marker of whether the bindings are still live.
 */
package com.ixvivel.android.modules.livepusher.lucky_draw;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class LDStartDialogV2_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null means the bindings were already cleared.
     */
    private LDStartDialogV2 target;

    public LDStartDialogV2_ViewBinding(LDStartDialogV2 target, View source) {
        this.target = target;
        // findRequiredView throws IllegalStateException when the id is absent, with the quoted
        // field text in the message; these first three lookups are untyped, so their fields hold
        // plain View.
        target.tvRecordHistory = Utils.findRequiredView(source, R.id.tv_history_record, "field 'tvRecordHistory'");
        target.tvLuckyDraw = Utils.findRequiredView(source, R.id.tv_lucky_draw, "field 'tvLuckyDraw'");
        target.loadingLayout = Utils.findRequiredView(source, R.id.loading_layout, "field 'loadingLayout'");
        // findRequiredViewAsType also casts to the given class and throws IllegalStateException
        // when the view found is of another type, so each layout id must match the field's
        // declared widget type.
        target.btnBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'btnBack'", ImageView.class);
        target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
        target.mCoinContainer = Utils.findRequiredViewAsType(source, R.id.ll_coin_params_container, "field 'mCoinContainer'", LinearLayout.class);
        target.etPrizeNum = Utils.findRequiredViewAsType(source, R.id.et_prize_num, "field 'etPrizeNum'", EditText.class);
        target.etGoldNum = Utils.findRequiredViewAsType(source, R.id.et_gold_num, "field 'etGoldNum'", EditText.class);
        // Field and id names differ here: etTimeSelect is the et_mins view.
        target.etTimeSelect = Utils.findRequiredViewAsType(source, R.id.et_mins, "field 'etTimeSelect'", EditText.class);
        target.tvGoldTotal = Utils.findRequiredViewAsType(source, R.id.tv_gold_total, "field 'tvGoldTotal'", TextView.class);
        target.tvCurrentGold = Utils.findRequiredViewAsType(source, R.id.tv_current_gold, "field 'tvCurrentGold'", TextView.class);
        target.tvInsufficient = Utils.findRequiredViewAsType(source, R.id.tv_balance_insufficient, "field 'tvInsufficient'", TextView.class);
        target.topupBtn = Utils.findRequiredViewAsType(source, R.id.tv_go_topup, "field 'topupBtn'", TextView.class);
        target.mLuckyDrawTypeContainer = Utils.findRequiredViewAsType(source, R.id.ll_luckydraw_type_container, "field 'mLuckyDrawTypeContainer'", LinearLayout.class);
        // tvCoinType is the tv_gold view, tvGiftType below is tv_other and tvLuckyDrawTip is
        // tv_pwd_lucky_draw, so a rename must change both the id and the field.
        target.tvCoinType = Utils.findRequiredViewAsType(source, R.id.tv_gold, "field 'tvCoinType'", TextView.class);
        target.tvAnyChatType = Utils.findRequiredViewAsType(source, R.id.tv_any_chat, "field 'tvAnyChatType'", TextView.class);
        target.tvGiftType = Utils.findRequiredViewAsType(source, R.id.tv_other, "field 'tvGiftType'", TextView.class);
        target.mGiftTypeContainer = Utils.findRequiredViewAsType(source, R.id.ll_gift_container, "field 'mGiftTypeContainer'", LinearLayout.class);
        target.mCoinTypeContainer = Utils.findRequiredViewAsType(source, R.id.ll_coin_luckydraw_container, "field 'mCoinTypeContainer'", LinearLayout.class);
        target.tvConditionAllUser = Utils.findRequiredViewAsType(source, R.id.tv_condition_all_user, "field 'tvConditionAllUser'", TextView.class);
        target.tvConditionFollowdUser = Utils.findRequiredViewAsType(source, R.id.tv_condition_followed_user, "field 'tvConditionFollowdUser'", TextView.class);
        target.tvLuckyDrawTip = Utils.findRequiredViewAsType(source, R.id.tv_pwd_lucky_draw, "field 'tvLuckyDrawTip'", TextView.class);
        target.etCommand = Utils.findRequiredViewAsType(source, R.id.et_command, "field 'etCommand'", EditText.class);
        target.tvIllegalChar = Utils.findRequiredViewAsType(source, R.id.tv_illegal_char, "field 'tvIllegalChar'", TextView.class);
        target.selectEmptyContainer = Utils.findRequiredViewAsType(source, R.id.rl_select_empty, "field 'selectEmptyContainer'", RelativeLayout.class);
        target.selectGiftContainer = Utils.findRequiredViewAsType(source, R.id.rl_select_gift, "field 'selectGiftContainer'", RelativeLayout.class);
        target.selectGiftView = Utils.findRequiredViewAsType(source, R.id.iv_select_gift, "field 'selectGiftView'", ImageView.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local and the field nulled before any view is cleared, so a
        // second call finds null and throws.
        LDStartDialogV2 target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Each of the 27 fields bound in the constructor is nulled here, in the same order; adding
        // a binding means adding its clearing line too.
        target.tvRecordHistory = null;
        target.tvLuckyDraw = null;
        target.loadingLayout = null;
        target.btnBack = null;
        target.tvSubmit = null;
        target.mCoinContainer = null;
        target.etPrizeNum = null;
        target.etGoldNum = null;
        target.etTimeSelect = null;
        target.tvGoldTotal = null;
        target.tvCurrentGold = null;
        target.tvInsufficient = null;
        target.topupBtn = null;
        target.mLuckyDrawTypeContainer = null;
        target.tvCoinType = null;
        target.tvAnyChatType = null;
        target.tvGiftType = null;
        target.mGiftTypeContainer = null;
        target.mCoinTypeContainer = null;
        target.tvConditionAllUser = null;
        target.tvConditionFollowdUser = null;
        target.tvLuckyDrawTip = null;
        target.etCommand = null;
        target.tvIllegalChar = null;
        target.selectEmptyContainer = null;
        target.selectGiftContainer = null;
        target.selectGiftView = null;
    }
}
