/*
 * Listens on the event bus for a run-command notice that bans the current host's own room. When
 * one arrives, it mutes the pusher, stops the chat connection check and shows a confirm dialog
 * whose close finishes the activity. The dialog is kept in banDialog so that unbindView can
 * dismiss it if the presenter is unbound while it is still showing. After the dialog is shown,
 * event id 16391 is posted.
 */
package com.ixvivel.android.modules.livepusher;

import com.pribevel.android.R;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;
import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BasePresenter;
import com.ixvivel.android.modules.livepusher.pushdelegate.pusher.GuestPusher;

import app.util.CommonUtils;
import app.session.UserSession;

import org.json.JSONObject;

public class BannedLiveDelegate extends BasePresenter {
    /**
     * Set only after a ban notice has been handled; it stays null otherwise, which is why
     * unbindView checks for null.
     */
    private ConfirmDialog banDialog;
    private ChatListDelegate chatListDelegate;
    private GuestPusher pushDelegate;
    
    public BannedLiveDelegate(BaseActivity activity, GuestPusher pushDelegate, ChatListDelegate chatListDelegate) {
        super(activity);
        this.pushDelegate = pushDelegate;
        this.chatListDelegate = chatListDelegate;
    }

    @Override
    public void unbindView() {
        // Dismissing before super.unbindView keeps a showing ban dialog from staying on screen
        // after the view is unbound.
        if (this.banDialog != null && this.banDialog.isShowing()) {
            this.banDialog.dismiss();
        }
        super.unbindView();
    }

    @Override
    public void onEventBusMainThread(EventWrapper e) {
        if (e != null && e.getEventCode() == 49153) {
            // Events with code 49153 are cast to a JSONObject payload; optString and optInt return
            // "" and 0 for missing keys rather than throwing.
            JSONObject data = (JSONObject) e.getData();
            if ("runCmdNotify".equalsIgnoreCase(data.optString("cmd"))) {
                String runCmd = data.optString("runCmd");
                int type = data.optInt("type");
                // room_id is compared against the signed-in user id below, so a missing room_id
                // reads as 0 and only matches a user id of 0.
                int alterId = data.optInt("room_id");
                // Only react when this host's own room has been banned.
                if (!("on_host_forbidden_live".equals(runCmd) && type == 3 && alterId == UserSession.getUserId())) {
                    return;
                }


                // Audio is muted and the connection check stopped before the dialog appears, so
                // both take effect while the message is still being read.
                if (this.pushDelegate != null) {
                    this.pushDelegate.setMuted(true);
                }

                if (this.chatListDelegate != null) {
                    this.chatListDelegate.stopCheckConnection(false);
                }

                // A non-empty steamer_text from the notice replaces the default banned message; an
                // empty or missing one keeps the resource string.
                String steamerText = data.optString("steamer_text");
                String message = getString(R.string.cmm_user_has_been_banned);
                if (!CommonUtils.isEmpty(steamerText)) {
                    message = steamerText;
                }

                ConfirmDialog confirmDialog2 = ConfirmDialog.create(getActivity());
                confirmDialog2.setMessage(message);
                // The confirm button gets no listener of its own; leaving the screen is handled by
                // the close listener set next.
                confirmDialog2.setConfirmButton(getString(R.string.cmm_confirm), (ConfirmDialog.OnConfirmListener) null);
                confirmDialog2.setOnCloseListener(() -> this.getActivity().finish());
                confirmDialog2.show();
                banDialog = confirmDialog2;
                // Marked non-cancelable only after show() and after being stored in banDialog.
                banDialog.setCancelable(false);
                postEventId(16391);
            }
        }
    }
}
