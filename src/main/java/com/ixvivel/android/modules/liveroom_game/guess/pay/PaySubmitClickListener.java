/*
 * Checks the pay dialog's choice when submit is tapped and, if it passes, asks the controller to
 * show a confirmation. Checks run in order: an option must be picked, the amount must lie within
 * minAmount to maxAmount inclusive, and it must be a multiple of 10; the first failure shows its
 * toast. Nothing happens when no controller is set.
 */
package com.ixvivel.android.modules.liveroom_game.guess.pay;

import android.view.View;

import com.pribevel.android.R;

import app.common.util.view.OnViewClickListener;

class PaySubmitClickListener extends OnViewClickListener {
    final RoomGuessPayDialog dialog;

    PaySubmitClickListener(RoomGuessPayDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onViewClick(View view) {
        if (dialog.listener != null) {
            if (dialog.selectedOption == -1) {
                dialog.listener.showToastCenteredInLandscape(dialog.getStringFromActivity(R.string.quiz_pay_unselect));
            } else if (dialog.payAmount < dialog.minAmount || dialog.payAmount > dialog.maxAmount) {
                dialog.listener.showToastCenteredInLandscape(dialog.getStringFromActivity(R.string.quiz_pay_amount_invalid));
            } else if (dialog.payAmount % 10 != 0) {
                dialog.listener.showToastCenteredInLandscape(dialog.getStringFromActivity(R.string.quiz_pay_amount_limit));
            } else {
                dialog.listener.showPayConfirmDialog(dialog.guessItem, dialog.selectedOption, dialog.payAmount);
            }
        }
    }
}
