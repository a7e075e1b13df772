/*
 * Binds the pay-confirm dialog's five text views to its fields and sends the confirm and cancel
 * views to its onClick, which switches on view id. The constructor throws if any view is missing
 * or of the wrong class. unbind clears the fields and listeners and may be called only once; a
 * second call throws.
 */
package com.ixvivel.android.modules.liveroom_game.guess.pay;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class RoomGuessPayConfirmDialog_ViewBinding implements Unbinder {
    /**
     * Holds the dialog until unbind; null afterwards signals the bindings are gone.
     */
    private RoomGuessPayConfirmDialog target;

    /**
     * Both clickable views are kept so unbind can clear the listeners it set.
     */
    private View confirmView;
    private View cancelView;

    public RoomGuessPayConfirmDialog_ViewBinding(final RoomGuessPayConfirmDialog target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvWinner = Utils.findRequiredViewAsType(source, R.id.tv_winner, "field 'tvWinner'", TextView.class);
        target.tvWinnerRadio = Utils.findRequiredViewAsType(source, R.id.tv_winner_radio, "field 'tvWinnerRadio'", TextView.class);
        target.tvPayAmount = Utils.findRequiredViewAsType(source, R.id.tv_pay_amount, "field 'tvPayAmount'", TextView.class);
        target.tvExpectAmount = Utils.findRequiredViewAsType(source, R.id.tv_expect_amount, "field 'tvExpectAmount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
        confirmView = view;
        // The debouncing listener lets only one click through until the main thread has handled
        // it, so rapid taps cannot fire confirm twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        RoomGuessPayConfirmDialog target = this.target;
        // Rejects a repeated unbind rather than touching fields a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvWinner = null;
        target.tvWinnerRadio = null;
        target.tvPayAmount = null;
        target.tvExpectAmount = null;

        // Removing the listeners drops the anonymous classes' references to the dialog.
        confirmView.setOnClickListener(null);
        confirmView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
