/*
 * Listens on the event bus for a pushed command aimed at the current user's own room. When it
 * arrives, it ends the screen-capture stream and shows a dialog the user cannot cancel. Only event
 * 49153 is handled. Its JSONObject must have cmd "runCmdNotify" (any case), runCmd
 * "on_host_forbidden_live", type 3, and a room_id equal to UserSession.getUserId(). The dialog is
 * kept in a field so unbindView can dismiss it. Confirming it finishes the activity.
 */
package com.ixvivel.android.modules.gamelive.mobile_game;

import com.pribevel.android.R;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;
import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BasePresenter;

import app.util.CommonUtils;
import app.session.UserSession;

import org.json.JSONObject;

/**
 * 当前设备收到推送通知时, 关闭服务, 强制退出
 */
public class ForbiddenLiveDelegate extends BasePresenter {

    /**
     * Last dialog shown by showForbiddenDialog; unbindView dismisses it only while it is still
     * showing.
     */
    private ConfirmDialog dialog;
    private ScreenCaptureDelegate captureDelegate;

    public ForbiddenLiveDelegate(BaseActivity activity, ScreenCaptureDelegate captureDelegate, ChatListDelegate chatListDelegate) {
        super(activity);
        this.captureDelegate = captureDelegate;
    }

    private void showForbiddenDialog(String text) {
        // A null or empty text falls back to the banned-user string resource.
        if (CommonUtils.isEmpty(text)) {
            text = getString4(R.string.cmm_user_has_been_banned);
        }
        ConfirmDialog dialog = ConfirmDialog.create(getActivity());
        dialog.setMessage(text);
        dialog.setPositiveButton(getString4(R.string.cmm_confirm), null);
        dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                getActivity().finish();
            }
        });
        dialog.show();
        this.dialog = dialog;
        // The dialog is made non-cancelable after show, so the back key cannot close it and the
        // confirm path, which finishes the activity, stays the way out.
        this.dialog.setCancelable(false);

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
        if (event == null) return;

        switch (event.getEventCode()) {
            case 49153:
                // The 49153 payload is cast to JSONObject, so this case assumes that payload type.
                JSONObject json = (JSONObject) event.getData();
                if ("runCmdNotify".equalsIgnoreCase(json.optString("cmd"))) {
                    String runCmd = json.optString("runCmd");
                    int type = json.optInt("type");
                    if ("on_host_forbidden_live".equals(runCmd) && type == 3) {
                        // optInt yields 0 for a missing or non-numeric room_id, so such a message
                        // matches only when the user id is 0.
                        if (json.optInt("room_id") == UserSession.getUserId()) {
                            // The stream is stopped before the dialog appears; with no capture
                            // delegate, only the dialog is shown.
                            if (captureDelegate != null) {
                                captureDelegate.stopLiveService();
                            }
                            showForbiddenDialog(json.optString("steamer_text"));
                        }
                    }
                }
                break;
        }
    }
}
