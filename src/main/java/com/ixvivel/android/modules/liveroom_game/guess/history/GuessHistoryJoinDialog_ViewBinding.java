/*
 * Connects the dialog's twelve bound view fields to the inflated layout and releases them again.
 * The constructor looks up each ID in the source view and assigns the matching field. unbind,
 * which may run once, nulls all of them, so the dialog keeps no views after its view is gone.
 */
package com.ixvivel.android.modules.liveroom_game.guess.history;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.ixvivel.android.common.view.RoundAngleFrameLayout;

public class GuessHistoryJoinDialog_ViewBinding implements Unbinder {
    /**
     * Dialog whose fields are bound; it becomes null in unbind, which is how a second unbind is
     * detected.
     */
    private GuessHistoryJoinDialog target;

    public GuessHistoryJoinDialog_ViewBinding(GuessHistoryJoinDialog target, View source) {
        this.target = target;

        // Utils.findRequiredViewAsType throws IllegalStateException, naming the quoted field, when
        // an ID is missing from the layout or its view is not of the given class. A layout that
        // drops or retypes one of these views therefore fails here, at bind time.
        target.mOutSideLayout = Utils.findRequiredViewAsType(source, R.id.rl_outside, "field 'mOutSideLayout'", RelativeLayout.class);
        target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'mContentLayout'", RoundAngleFrameLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvHostName = Utils.findRequiredViewAsType(source, R.id.tv_host_name, "field 'tvHostName'", TextView.class);
        target.tvMyOption = Utils.findRequiredViewAsType(source, R.id.tv_my_option, "field 'tvMyOption'", TextView.class);
        target.tvWinnerOption = Utils.findRequiredViewAsType(source, R.id.tv_winner_option, "field 'tvWinnerOption'", TextView.class);
        target.tvOptionStatus = Utils.findRequiredViewAsType(source, R.id.tv_option_status, "field 'tvOptionStatus'", TextView.class);
        target.tvGuessRadio = Utils.findRequiredViewAsType(source, R.id.tv_guess_radio, "field 'tvGuessRadio'", TextView.class);
        target.tvPayment = Utils.findRequiredViewAsType(source, R.id.tv_payment, "field 'tvPayment'", TextView.class);
        target.tvProfit = Utils.findRequiredViewAsType(source, R.id.tv_profit, "field 'tvProfit'", TextView.class);
        target.tvGuessTime = Utils.findRequiredViewAsType(source, R.id.tv_guess_time, "field 'tvGuessTime'", TextView.class);
        target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    }

    @Override
    public void unbind() {
        GuessHistoryJoinDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any later unbind call throw instead of clearing
        // the fields a second time.
        this.target = null;

        target.mOutSideLayout = null;
        target.mContentLayout = null;
        target.tvTitle = null;
        target.tvHostName = null;
        target.tvMyOption = null;
        target.tvWinnerOption = null;
        target.tvOptionStatus = null;
        target.tvGuessRadio = null;
        target.tvPayment = null;
        target.tvProfit = null;
        target.tvGuessTime = null;
        target.ivClose = null;
    }
}
