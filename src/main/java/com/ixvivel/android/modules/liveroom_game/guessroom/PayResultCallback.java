/*
 * Handles the reply to a quiz stake sent from the confirm dialog. On rst 0 it closes the pay
 * dialog, copies available_balance onto the current user, refreshes the quiz data without
 * restarting the countdown and shows a success toast. rst -404 shows the no-network message, and
 * every other rst goes to showError. Replies that arrive while the activity is inactive are
 * ignored.
 */
package com.ixvivel.android.modules.liveroom_game.guessroom;

import com.pribevel.android.R;

import app.session.UserSession;
import app.chat.protocol.SocketChannel;

import org.json.JSONObject;

class PayResultCallback implements SocketChannel.Callback2 {
    final GuessRoomController controller;

    PayResultCallback(GuessRoomController controller) {
        this.controller = controller;
    }

    @Override
    public void onResult(JSONObject result) {
        if (!controller.isActivityActive()) {
            return;
        }
        int rst = result.optInt("rst");
        if (rst == 0) {
            if (controller.payDialog != null && controller.payDialog.getDialog() != null && controller.payDialog.getDialog().isShowing()) {
                controller.payDialog.dismissAllowingStateLoss();
            }
            try {
                // 更新账户余额
                JSONObject msgData = result.getJSONObject("msg_data");
                if(msgData != null){
                    long account = msgData.optLong("available_balance");
                    UserSession.currentUser.available_account = account;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            controller.fetchGuessData(false);
            controller.showToastCenteredInLandscape(controller.getString(R.string.cmm_success));
        } else if (rst == -404) {
            controller.showToastCenteredInLandscape(controller.getActivity().getString(R.string.cmm_no_network));
        } else {
            controller.showError(result);
        }
    }
}
