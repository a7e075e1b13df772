/*
 * Handles taps on the left and right option areas of a guess row. For an open, unanswered guess
 * with exactly two options, it shows a closed-option toast or opens the pay dialog with option
 * index 0 or 1. The row is read from the dialog's adapter and the action goes through the dialog's
 * gameModel, so both package-visible fields must be set before clicks arrive.
 */
package com.ixvivel.android.modules.liveroom_game.guess.join;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pribevel.android.R;
import com.ixvivel.android.modules.livepusher.guess.entity.GuessDataResult;

import java.util.List;

class RoomGuessJoinItemChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {

    final RoomGuessJoinDialog dialog;

    RoomGuessJoinItemChildClickListener(RoomGuessJoinDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The row is read from the dialog's own adapter, not the adapter passed in.
        GuessJoinItem joinItem = dialog.adapter.getData().get(position);
        // Only rows with status 0 and no recorded choose accept a pick; any other row ignores the
        // tap.
        if (joinItem != null && joinItem.getStatus() == 0) {
            GuessDataResult.GuessData.GuessItem guessItem = joinItem.common;
            if (guessItem != null
                    && guessItem.option != null
                    && dialog.gameModel != null
                    && joinItem.choose == null) {
                List<GuessDataResult.GuessData.GuessItem.Option> optionItemList = joinItem.common.option;
                // The two options map to the left area (index 0) and the right area (index 1); any
                // other option count ignores the tap.
                if (optionItemList != null && optionItemList.size() == 2) {
                    // seal_flag == 1: the option is closed
                    switch (view.getId()) {
                        case R.id.rl_left_bg:
                            if (joinItem.common.option.get(0).seal_flag == 1) {
                                // A sealed option only gets the toast; payment is not offered for
                                // it.
                                dialog.gameModel.showToastCenteredInLandscape(dialog.getStringFromActivity(R.string.quiz_option_has_close));
                            } else {
                                // The index tells the pay dialog which side was picked; the
                                // right-hand case below passes 1.
                                dialog.gameModel.showPayDialog(joinItem.common, 0);
                            }
                            break;
                        case R.id.rl_right_bg:
                            if (joinItem.common.option.get(1).seal_flag == 1) {
                                dialog.gameModel.showToastCenteredInLandscape(dialog.getStringFromActivity(R.string.quiz_option_has_close));
                            } else {
                                dialog.gameModel.showPayDialog(joinItem.common, 1);
                            }
                            break;
                    }
                }
            }
        }

    }
}
