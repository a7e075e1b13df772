/*
 * Handles clicks on the two buttons of FloatPermissionDialog: kind picks the action and target
 * holds the dialog. Kind 0 reports a positive result and asks OverlayPermissionManager for overlay
 * permission, showing a failure toast when the request returns false. Kind 1 passes the
 * cancellation to the dialog's callback if one is set. Both kinds close the dialog afterwards.
 */
package com.ixvivel.android.modules.liveroom.float_window;

import android.view.View;

import com.pribevel.android.R;
import com.pribevel.common.utils.ToastUtils;

import app.floatwindow.permission.OverlayPermissionManager;

public final class DialogClickListener implements View.OnClickListener {
    /**
     * Expected to be 0 or 1; any other value reaches throw null, which raises a
     * NullPointerException.
     */
    public final int kind;
    public final Object target;

    @Override
    public final void onClick(View v) {
        switch(kind) {
            case 0:
                FloatPermissionDialog.Companion.onFloatPermissionResult(true);
                if (!OverlayPermissionManager.getInstance().requestPermission(((FloatPermissionDialog) target).getContext())) {
                    ToastUtils.showToast(((FloatPermissionDialog) target).getContext(), ((FloatPermissionDialog) target).getStringRes(R.string.fw_permission_granted_failed));
                }
                ((FloatPermissionDialog) target).dismiss();
                break;
            case 1:
                FloatPermissionDialog.Callback2 it = FloatPermissionDialog.getCallback((FloatPermissionDialog) target);
                if (it != null) {
                    it.onCancel();
                }
                ((FloatPermissionDialog) target).dismiss();
                break;
            default:
                throw null;
        }

    }

    public DialogClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
