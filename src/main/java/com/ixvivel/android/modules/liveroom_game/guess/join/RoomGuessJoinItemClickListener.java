/*
 * Handles a tap on the body of a guess row. For an open (status 0), unanswered guess with two
 * options, it opens the pay dialog with index -1, which, unlike the 0 or 1 from the left/right
 * handler, names no option.
 */
package com.ixvivel.android.modules.liveroom_game.guess.join;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixvivel.android.modules.livepusher.guess.entity.GuessDataResult;

import java.util.List;

class RoomGuessJoinItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    final RoomGuessJoinDialog dialog;

    RoomGuessJoinItemClickListener(RoomGuessJoinDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        GuessJoinItem joinItem = dialog.adapter.getData().get(position);
        if (joinItem != null && joinItem.getStatus() == 0
                && dialog.gameModel != null
                && joinItem.choose == null) {
            // Uses the same two-option rule as the left/right handler, but skips the seal check
            // because no single option is chosen here.
            List<GuessDataResult.GuessData.GuessItem.Option> optionItemList = joinItem.common.option;
            if (optionItemList != null && optionItemList.size() == 2) {
                dialog.gameModel.showPayDialog(joinItem.common, -1);
            }
        }
    }
}
