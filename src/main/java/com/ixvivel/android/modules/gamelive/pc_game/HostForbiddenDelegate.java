/*
 * Reacts to a server command that bans the current host from going live. On event 49153 whose JSON
 * has cmd "runCmdNotify", runCmd "on_host_forbidden_live", type 3 and the user's own room id, it
 * stops the screen-capture and chat delegates when they are set, then shows a banned dialog. The
 * dialog cannot be cancelled and its only button finishes the activity. unbindView dismisses the
 * dialog if it is still showing.
 */
package com.ixvivel.android.modules.gamelive.pc_game;

import com.pribevel.android.R;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;
import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BasePresenter;
import com.ixvivel.android.modules.gamelive.mobile_game.ScreenCaptureDelegate;

import app.session.UserSession;
import app.util.CommonUtils;

import org.json.JSONObject;

public class HostForbiddenDelegate extends BasePresenter {

    private ScreenCaptureDelegate screenCapture = null;
    private ChatListDelegate chatList;
    private ConfirmDialog dialog;

    public HostForbiddenDelegate(BaseActivity activity, ChatListDelegate imDelegate) {
        super(activity);
        chatList = imDelegate;
    }

    /**
     * Uses the server's text when present and the default banned message otherwise; for example,
     * an empty "steamer_text" shows that default. Event 16391 is posted right after the dialog is
     * shown.
     */
    private void showBannedDialog(String text) {
        String msg = "";
        if (CommonUtils.isEmpty(text)) {
            msg = getString4(R.string.cmm_user_has_been_banned);
        } else {
            msg = text;
        }
        dialog = ConfirmDialog.create(getActivity());
        dialog.setMessage(msg);
        dialog.setPositiveButton(getString4(R.string.cmm_confirm), null);
        dialog.setListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                getActivity().finish();
            }
        });
        dialog.showDialog();
        // With cancel turned off, back and outside touches do nothing, so confirm, which finishes
        // the activity, is the only way out.
        dialog.setCancelable(false);

        postEventId(16391);
    }

    @Override
    public void unbindView() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.unbindView();
    }

    @Override
    public void onEventBusMainThread(EventWrapper event) {
        if (event == null) {
            return;
        }
        int eventCode = event.getEventCode();
        switch (eventCode) {
            case 49153:
                // The data for this event code is assumed to be a JSONObject.
                JSONObject json = (JSONObject) event.getData();
                String cmd = json.optString("cmd");
                if ("runCmdNotify".equalsIgnoreCase(cmd)) {
                    String runCmd = json.optString("runCmd");
                    int type = json.optInt("type");
                    if ("on_host_forbidden_live".equals(runCmd) && type == 3) {
                        int roomId = json.optInt("room_id");
                        // Messages for any other room are dropped. A room_id missing from the JSON
                        // reads as 0 through optInt.
                        if (roomId != UserSession.getUserId()) {
                            return;
                        }
                        if (screenCapture != null) {
                            screenCapture.stopLiveService();
                        }
                        if (chatList != null) {
                            chatList.stopIm(false);
                        }
                        showBannedDialog(json.optString("steamer_text"));
                    }
                }
                break;
        }
    }
}
