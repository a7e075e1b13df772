/*
 * Turns a click on a gift ranking row into a seat selection. It reads the dialog's audience list
 * through GiftRankDialog's static accessor, takes the entry at the clicked position, and hands
 * that audience's user_id to the dialog's SeatEventListener.
 */
package com.ixvivel.android.modules.liveroom.multi_guest.dialog;

import com.ixvivel.android.modules.liveroom.multi_guest.listener.SeatEventListener;
import com.ixvivel.android.websocket.multi_guest.entities.MsgGetContributionRanking;

import java.util.List;

public final class AudienceClickListener implements GiftRankAdapter.OnItemClickListener {
    final GiftRankDialog fragment;

    AudienceClickListener(GiftRankDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position) {
        List<MsgGetContributionRanking.Audiences> list = GiftRankDialog.getAudiences(this.fragment);
        MsgGetContributionRanking.Audiences audiences = null;
        if (list != null) {
            // position must lie inside the list, or list.get throws IndexOutOfBoundsException. A
            // null list, entry or listener makes the click do nothing.
            audiences = list.get(position);
        }
        if (audiences != null) {
            SeatEventListener userSelectListener = GiftRankDialog.getListener(this.fragment);
            if (userSelectListener != null) {
                userSelectListener.onSeatIndex(audiences.user_id);
            }
        }
    }
}
