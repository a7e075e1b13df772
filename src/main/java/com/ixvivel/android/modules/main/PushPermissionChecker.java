/*
 * Asks the user to turn on notifications when they are off, as a lazily created singleton that
 * keeps the dialog it last showed. Once the dialog has been shown, a stored preference flag stops
 * it from appearing again. The confirm button tries two vendor app launch intents first, then the
 * app notification settings screen, and finally the generic application details screen.
 */
package com.ixvivel.android.modules.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.pribevel.android.R;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;

import app.analytics.AppLogger;
import app.util.CommonUtils;

public class PushPermissionChecker {

    /**
     * Holds the dialog currently shown by the singleton, so that a later show or dismissDialog can
     * close it.
     */
    private ConfirmDialog dialog;

    public static PushPermissionChecker getInstance() {
        return PushPermissionChecker.InstanceHolder.INSTANCE;
    }


    private void dismissCurrentDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    public void showPushPermissionDialog(Context context) {
        boolean isPush = NotificationManagerCompat.from(context).areNotificationsEnabled();
        // The flag is written as true as soon as the dialog is shown, whichever button is pressed,
        // so in practice it marks that the prompt has been shown.
        boolean hasDeniedPushSuggest = (boolean) CommonUtils.getPreference(context, "SP_KEY_HAS_DENIED_PUSH_SUGGEST", false);
        if (isPush) {
            return;
        }
        if (hasDeniedPushSuggest) {
            return;
        }
        // Closing any earlier dialog first keeps at most one dialog from this singleton on screen.
        dismissCurrentDialog();
        ConfirmDialog confirmDialog = ConfirmDialog.create(context);
        confirmDialog.setTitleText(context.getString(R.string.push_checker_title));
        confirmDialog.setPositiveButton(context.getString(R.string.push_checker_confirm), () -> {
            AppLogger.logEvent(context, "push_click", "turn_on", null);
            //iQOO
            Intent iqooIntent = context.getPackageManager().getLaunchIntentForPackage("com.iqoo.secure");
            if (iqooIntent != null) {
                context.startActivity(iqooIntent);
                return;
            }
            //oppo
            Intent oppoIntent = context.getPackageManager().getLaunchIntentForPackage("com.oppo.safe");
            if (oppoIntent != null) {
                context.startActivity(oppoIntent);
                return;
            }
            Intent intent = new Intent();
            // Android O and above
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On O and later the package name goes in the platform's EXTRA_APP_PACKAGE extra.
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            } else {
                //below Android O
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                // Below O the package name and uid are sent in plain string-keyed extras with the
                // same action.
                intent.putExtra("app_package", context.getPackageName());
                intent.putExtra("app_uid", context.getApplicationInfo().uid);
            }

            // resolveActivity returns null when no activity handles the intent, and the
            // app-details screen for this package is opened instead.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            } else {
                intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                context.startActivity(intent);
            }
        });
        // The negative button only logs the choice; the flag set below still stops the dialog from
        // returning.
        confirmDialog.setNegativeButton(context.getString(R.string.cmm_no), dialog1 -> AppLogger.logEvent(context, "push_click", "no", null));
        confirmDialog.showDialog();
        dialog = confirmDialog;
        AppLogger.logEvent(context, "push_state", "show", null);
        CommonUtils.putPreference(context, "SP_KEY_HAS_DENIED_PUSH_SUGGEST", true);
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }


    /**
     * Lazy holder: INSTANCE is created the first time getInstance touches this class, and class
     * initialization runs once, so only one instance exists.
     */
    private static class InstanceHolder {

        private static final PushPermissionChecker INSTANCE = new PushPermissionChecker();

    }
}
