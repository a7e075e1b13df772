/*
 * Reacts to room events about the current user's admin role. A 49153 event whose JSON says this
 * user was added shows the float window and a ban notice; one saying the user was removed hides
 * the window and opens a dialog. Either way it posts 8350 with true or false. On 49154 it may show
 * the ban notice again, and BanNoticeTracker keeps it to once per pair of ids.
 */
package com.ixvivel.android.modules.liveroom.banchat;

import android.view.Gravity;
import android.view.View;

import com.pribevel.android.R;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;
import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.modules.liveroom.LiveRoomDelegate;

import app.session.UserSession;

import org.json.JSONObject;

public class AdminNoticeDelegate extends LiveRoomDelegate {

    /**
     * Holds the dialog from the last admin removal so unbindView can dismiss it. Dialogs opened by
     * showBanNotice are not stored here.
     */
    private ConfirmDialog banDialog;

    public AdminNoticeDelegate(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
    }

    @Override
    public void onEventBusMainThread(EventWrapper event) {
        if (event == null) {
            return;
        }
        int code = event.getEventCode();
        if (code == 49153) {
            // The data of a 49153 event must be a JSONObject. A missing cmd matches neither
            // branch.
            JSONObject res = (JSONObject) event.getData();
            String cmd = res.optString("cmd");
            if ("onAddAdmin".equalsIgnoreCase(cmd)) {
                // optInt yields 0 when adminId is absent, so such a message only acts for a user
                // whose id is 0.
                int adminId = res.optInt("adminId");
                if (adminId == UserSession.getUserId()) {
                    setFloatWindowVisible(true);
                    showBanNotice();
                    postEvent(new EventWrapper(8350, Boolean.valueOf(true)));
                }

            } else if ("onDelAdmin".equalsIgnoreCase(cmd)) {
                int adminId = res.optInt("adminId");
                if (adminId == UserSession.getUserId()) {
                    setFloatWindowVisible(false);

                    postEvent(new EventWrapper(8350, Boolean.valueOf(false)));
                    ConfirmDialog confirmDialog = ConfirmDialog.create(getActivity());
                    confirmDialog.setContentText(getString4(R.string.liveroom_notify_to_lose_admin_permission));
                    confirmDialog.setPositiveButton(getString4(R.string.cmm_ok), (ConfirmDialog.OnButtonClickListener) null);
                    confirmDialog.showDialog();
                    banDialog = confirmDialog;
                }
            }
        } else if (code == 49154) {

            // A notice appears here only when isRoomAdmin() holds, getRoomMode() differs from the
            // user's id, and the tracker has no record.
            if (isFloatWindowActive() || isRoomAdmin() || (UserSession.isLoggedIn() && getRoomMode() == UserSession.getUserId())) {
                if (getRoomMode() != UserSession.getUserId() && isRoomAdmin()) {
                    // Arguments go in as (getRoomMode(), user id), the same order showBanNotice
                    // uses with markNotified, so the check matches the record.
                    if (!BanNoticeTracker.wasNotified(getRoomMode(), UserSession.getUserId())) {
                        showBanNotice();
                    }
                }
            }
        }
    }

    @Override
    public void unbindView() {
        if (banDialog != null && banDialog.isShowing()) {
            banDialog.dismiss();
        }
        super.unbindView();
    }

    public void showBanNotice() {
        // Returns before recording anything, so the notice can still appear on a later 49154.
        if (!getActivity().isAlive()) {
            return;
        }
        ConfirmDialog dialog = ConfirmDialog.create(getActivity());
        dialog.setTitle(getString4(R.string.liveroom_ban_notice), false);
        dialog.setContentGravity(Gravity.CENTER);
        dialog.setContentText(getString4(R.string.liveroom_has_set_admin_msg));
        dialog.setPositiveButton(getString4(R.string.cmm_ok), (ConfirmDialog.OnButtonClickListener) null);
        dialog.show();
        BanNoticeTracker.markNotified(getRoomMode(), UserSession.getUserId());
    }

    public void refresh() {
    }
}
