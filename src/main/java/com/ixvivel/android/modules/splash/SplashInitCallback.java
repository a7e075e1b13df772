/*
 * Receives StartupManager events for SplashActivity. Config failures and guest-login failures each
 * build an error text, replace the activity's shared dialog with a confirm dialog, and log the
 * error. Both the dialog's OK button and its dismissal finish the activity. Guest-login success
 * hands control to navigateOnLaunch. Config-loaded and user-login events are ignored.
 */
package com.ixvivel.android.modules.splash;

import com.pribevel.android.R;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;
import com.pribevel.common.entity.FailEntity;
import com.ixvivel.android.modules.splash.init.StartupManager;
import com.ixvivel.android.protocols.entity.LoginUserEntity;

import app.analytics.AppLogger;
import app.common.util.StringUtils;

class SplashInitCallback implements StartupManager.StartupListener {
    final SplashActivity activity;

    SplashInitCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfigLoaded() {
    }

    @Override
    public void onConfigFailure(FailEntity fail) {
        StringBuilder errorBuilder = new StringBuilder();
        // The server message is shown only when the code is positive and the message is valid;
        // otherwise the generic server-unavailable text is used. The [G] tag marks a config
        // failure and the code follows it, so message Busy with code 503 gives Busy[G]503.
        if (fail != null && fail.code > 0 && isValidMessage(fail.message)) {
            errorBuilder.append(fail.message);
            errorBuilder.append("[G]");
        } else {
            errorBuilder.append(activity.getStringById(R.string.cmm_server_unavailable));
            errorBuilder.append("[G]");
        }
        if (fail != null && fail.code > 0) {
            errorBuilder.append(fail.code);
        }
        // errorMsg is captured before the tips are appended, so the logged text holds only the
        // first line.
        String errorMsg = errorBuilder.toString();

        errorBuilder.append("\n");
        errorBuilder.append("1.").append(activity.getStringById(R.string.global_dispatcher_fail_tips1)).append("\n");
        errorBuilder.append("2.").append(activity.getStringById(R.string.global_dispatcher_fail_tips2)).append("\n");
        errorBuilder.append("3.").append(activity.getStringById(R.string.global_dispatcher_fail_tips3));
        // Any dialog already showing is closed first, so a failure dialog never stacks on another.
        activity.dismissDialog();
        activity.dialog = ConfirmDialog.create(activity.getCurrentActivity());
        activity.dialog.setMessage(errorBuilder.toString());
        activity.dialog.setPositiveButton(activity.getStringById(R.string.cmm_ok), () -> {
            activity.finish();
        });
        activity.dialog.show();
        // The dismiss listener finishes the current activity, so every way of closing the dialog
        // ends the splash.
        activity.dialog.setOnDismissListener(dialog -> {
            activity.getCurrentActivity().finish();
        });
        AppLogger.enableSendNow();
        AppLogger.logEvent4(activity.getCurrentActivity(), "splash", "initError", null, null, "[G]", errorMsg);
    }

    @Override
    public void onGuestLoginSuccess() {
        activity.navigateOnLaunch();
    }

    @Override
    public void onGuestLoginFailure(FailEntity fail) {
        // Same flow as onConfigFailure, with tag [I] and only the third tip. A null fail gives the
        // server-unavailable text followed by [I] and no code.
        StringBuilder errorBuilder = new StringBuilder();
        if (fail != null && fail.code > 0 && isValidMessage(fail.message)) {
            errorBuilder.append(fail.message);
            errorBuilder.append("[I]");
        } else {
            errorBuilder.append(activity.getStringById(R.string.cmm_server_unavailable));
            errorBuilder.append("[I]");
        }
        if (fail != null && fail.code > 0) {
            errorBuilder.append(fail.code);
        }
        String errorMsg = errorBuilder.toString();
        errorBuilder.append("\n");
        errorBuilder.append("1.").append(activity.getStringById(R.string.global_dispatcher_fail_tips3));
        activity.dismissDialog();
        activity.dialog = ConfirmDialog.create(activity.getCurrentActivity());
        activity.dialog.setMessage(errorBuilder.toString());
        activity.dialog.setPositiveButton(activity.getStringById(R.string.cmm_ok), () -> {
            activity.finish();
        });
        activity.dialog.show();
        activity.dialog.setOnDismissListener(dialog -> {
            activity.getCurrentActivity().finish();
        });
        AppLogger.enableSendNow();
        AppLogger.logEvent4(activity.getCurrentActivity(), "splash", "initError", null, null, "[I]", errorMsg);
    }

    @Override
    public void onLoginSuccess(LoginUserEntity user) {
    }

    @Override
    public void onLoginFailure(FailEntity fail) {
    }


    /**
     * Empty strings and the bare [] and {} bodies count as no message.
     */
    private boolean isValidMessage(String message) {
        return StringUtils.isNotEmpty(message) && !"[]".equals(message) && !"{}".equals(message);
    }
}
