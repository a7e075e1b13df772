/*
 * Cancel handler for the permission rationale dialog that treats cancelling as a refusal of the
 * whole request.
 */
package app.permission;

import android.content.DialogInterface;

import java.util.Arrays;

/**
 * @description 默认的用户点击取消的实现
 */
public final class PermissionCancelListener implements DialogInterface.OnCancelListener {

    private final PermissionHelper.PermissionCallbacks callback;
    private final int requestCode;
    private final String[] permissions;

    public PermissionCancelListener(PermissionHelper.PermissionCallbacks callback, int requestCode, String[] permissions) {
        this.callback = callback;
        this.requestCode = requestCode;
        this.permissions = permissions;
    }

    /**
     * Dismisses the dialog first, then reports every permission from the original request as
     * denied under its request code, as a fixed-size list view over the stored array.
     */
    @Override
    public final void onCancel(DialogInterface dialog) {

        PermissionHelper.PermissionCallbacks callbacks = callback;
        int code = requestCode;
        String[] perms = permissions;

        dialog.dismiss();

        callbacks.onPermissionsDenied(code, Arrays.asList(perms));
    }
}
