/*
 * Carries out the link actions that LinkStatusDialog triggers. requestLink checks device support
 * first. It then either asks for confirmation followed by camera and microphone permission, or
 * shows the fan-group prompt. setLinkState and disconnect forward to the LinkController. The
 * fan-group prompt is kept in dialog so that only one shows at a time. Cancelling the prompt calls
 * stopCountdown, which cancels the countdown and marks the presenter closed.
 */
package com.ixvivel.android.modules.liveroom.size_window_link.dialog;

import android.content.DialogInterface;
import android.os.CountDownTimer;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.common.base.BasePermissionActivity;
import com.ixvivel.android.modules.livepusher.size_window_link.link_util.LinkController;
import com.ixvivel.android.modules.livepusher.size_window_link.link_util.WindowSizeHelper;
import com.ixvivel.android.modules.liveroom.subscribe.login.LoginSubscribeHelper;

public class SizeWindowLinkPresenter implements LinkActions {
    private GuestCountdown timer;
    private ConfirmDialog dialog;
    private BasePermissionActivity activity;
    private LinkController linkManager;
    /**
     * Set to true by stopCountdown. Nothing in this class sets it back.
     */
    public boolean closed;
    private boolean confirmRequired;
    private UserEntity user;

    /**
     * Its tick and finish callbacks do nothing, and stopCountdown cancels it.
     */
    class GuestCountdown extends CountDownTimer {

        protected GuestCountdown() {
            super(0, 0);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
        }
    }

    public void showFanGroupDialog(boolean isCMode) {
        // A prompt already on screen wins. The guard relies on dialog holding the last prompt
        // shown.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        // A dead activity or a null user shows nothing, since user is needed for the subscribe
        // call.
        if (!activity.isActivityAlive() || user == null) {
            return;
        }
        ConfirmDialog confirmDialog = ConfirmDialog.create(activity);
        confirmDialog.setContent(getString(R.string.size_window_guest_fans_grouo_level_no_support));
        confirmDialog.setCancelButton(getString(R.string.size_window_guest_no_open_fans_group), (DialogInterface.OnCancelListener) null);
        confirmDialog.setConfirmButton(getString(R.string.size_window_guest_open_fans_group), (ConfirmDialog.ConfirmListener) null);
        // Confirming runs login and subscribe for this user with type 2.
        confirmDialog.setConfirmAction(() -> LoginSubscribeHelper.loginAndSubscribeWithType(activity, user.user_id, 2));
        confirmDialog.setCancelAction(dialog -> {
            // Cancelling sets the controller to mode 4 only when the caller passed false.
            // requestLink passes true, so cancelling its prompt leaves the mode alone.
            if (linkManager != null && !isCMode) {
                linkManager.setMode(4);
            }
            stopCountdown();
        });
        confirmDialog.show();
        dialog = confirmDialog;
    }

    public void requestLink() {
        // An unsupported device gets a toast and no dialog.
        if (!WindowSizeHelper.INSTANCE.isWindowSizeAllowed(this.activity)) {
            ToastUtils.showToast(this.activity, getString(R.string.size_window_guest_device_nonsupport));
            return;
        }
        if (this.activity == null) {
            return;
        }
        if (confirmRequired) {
            ConfirmDialog confirmDialog = ConfirmDialog.create(activity);
            confirmDialog.setContent(
                    WindowSizeHelper.INSTANCE.getResourceString(activity, R.string.size_window_guest_confirm_connect));
            confirmDialog.setConfirmButton(
                    WindowSizeHelper.INSTANCE.getResourceString(this.activity, R.string.cmm_confirm), null);
            confirmDialog.setCancelButton(
                    WindowSizeHelper.INSTANCE.getResourceString(this.activity, R.string.cmm_cancel), null);
            // Confirming asks the activity for camera and microphone permission.
            confirmDialog.setConfirmAction(() -> this.activity.requestCameraMicrophonePermission());
            confirmDialog.show();
        } else {
            showFanGroupDialog(true);
        }

    }

    public void stopCountdown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // closed becomes true even when no timer was running.
        closed = true;
    }

    public String getString(int resId) {
        // Returns an empty string instead of failing when no activity is attached.
        return activity != null ? activity.getStringById(resId) : "";
    }

    public void setLinkState(boolean linkState) {
        if (linkManager != null) {
            linkManager.setEnabled(linkState);
        }
    }

    public void disconnect() {
        if (linkManager != null) {
            linkManager.reset();
        }
    }
}
