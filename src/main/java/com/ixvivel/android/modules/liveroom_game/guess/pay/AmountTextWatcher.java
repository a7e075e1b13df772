/*
 * Keeps the pay dialog's amount in step with what the user types into the amount field. After each
 * edit, non-empty text resets the quick-amount buttons, parses into payAmount, clears quickPicked
 * and highlights the field. Empty text restores the normal field background and zeroes payAmount
 * unless a quick amount was just picked. Either way the dialog's payout preview is redrawn; the
 * watcher writes straight into the dialog's package-private fields, which PaySubmitClickListener
 * later reads.
 */
package com.ixvivel.android.modules.liveroom_game.guess.pay;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.pribevel.android.R;

import theme.support.content.res.ColorResolver;

class AmountTextWatcher implements TextWatcher {
    final RoomGuessPayDialog dialog;

    AmountTextWatcher(RoomGuessPayDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        try {
            if (!TextUtils.isEmpty(editable.toString())) {
                dialog.updateButtonStyles();
                // Non-numeric or out-of-int-range text is taken as an amount of 0, so no
                // earlier amount stays in payAmount.
                try {
                    dialog.payAmount = Integer.parseInt(editable.toString());
                } catch (NumberFormatException e) {
                    dialog.payAmount = 0;
                }
                dialog.quickPicked = false;
                dialog.etPayAmount.setBackgroundResource(R.drawable.nn_luckydraw_textview_selected_shape);
            } else {
                // selectQuickAmount sets quickPicked and payAmount before clearing this field, so
                // the empty text that clearing produces must not wipe the chosen amount.
                if (!dialog.quickPicked) {
                    dialog.payAmount = 0;
                }
                dialog.etPayAmount.setBackgroundDrawable(dialog.isLandscape() ? dialog.getBaseActivity().getResources().getDrawable(R.drawable.night_nn_luckydraw_textview_normal_shape) :
                        ColorResolver.getDrawable(dialog.getBaseActivity(), R.drawable.nn_luckydraw_textview_normal_shape));
            }
            dialog.updatePayPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
