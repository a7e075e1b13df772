/*
 * Connects a GuessHistoryItemDialog to its layout: the constructor looks up eight views by id
 * inside the given root and stores each one in the matching dialog field, and unbind later clears
 * them all. The constructor must run before the dialog reads any of those fields, and unbind may
 * run only once per binding.
 */
package com.ixvivel.android.modules.livepusher.guess.history;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.ixvivel.android.common.view.RoundAngleFrameLayout;

public class GuessHistoryItemDialog_ViewBinding implements Unbinder {
    /**
     * Kept only so unbind can reach the dialog. It becomes null after the first unbind, which is
     * how a second call is detected.
     */
    private GuessHistoryItemDialog target;

    public GuessHistoryItemDialog_ViewBinding(GuessHistoryItemDialog guessHistoryItemDialog, View view) {
        this.target = guessHistoryItemDialog;
        // Each lookup is required. If an id is missing or the view is not of the given class,
        // ButterKnife throws, and the quoted field name appears in its error message.
        guessHistoryItemDialog.mOutSideLayout = Utils.findRequiredViewAsType(view, R.id.rl_outside, "field 'mOutSideLayout'", RelativeLayout.class);
        guessHistoryItemDialog.mContentLayout = Utils.findRequiredViewAsType(view, R.id.rl_content, "field 'mContentLayout'", RoundAngleFrameLayout.class);
        guessHistoryItemDialog.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
        guessHistoryItemDialog.tvWinnerOption = Utils.findRequiredViewAsType(view, R.id.tv_winner_option, "field 'tvWinnerOption'", TextView.class);
        guessHistoryItemDialog.tvCoinAmount = Utils.findRequiredViewAsType(view, R.id.tv_coin_amount, "field 'tvCoinAmount'", TextView.class);
        guessHistoryItemDialog.tvJoinCnt = Utils.findRequiredViewAsType(view, R.id.tv_join_cnt, "field 'tvJoinCnt'", TextView.class);
        guessHistoryItemDialog.tvGuessTime = Utils.findRequiredViewAsType(view, R.id.tv_guess_time, "field 'tvGuessTime'", TextView.class);
        guessHistoryItemDialog.ivClose = Utils.findRequiredViewAsType(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        GuessHistoryItemDialog guessHistoryItemDialog = this.target;
        if (guessHistoryItemDialog != null) {
            this.target = null;
            guessHistoryItemDialog.mOutSideLayout = null;
            guessHistoryItemDialog.mContentLayout = null;
            guessHistoryItemDialog.tvTitle = null;
            guessHistoryItemDialog.tvWinnerOption = null;
            guessHistoryItemDialog.tvCoinAmount = null;
            guessHistoryItemDialog.tvJoinCnt = null;
            guessHistoryItemDialog.tvGuessTime = null;
            guessHistoryItemDialog.ivClose = null;
            return;
        }
        // A second unbind finds target already null and fails here instead of clearing the fields
        // again.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
