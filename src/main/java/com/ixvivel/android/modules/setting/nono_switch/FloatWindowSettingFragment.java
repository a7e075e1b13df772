/*
 * Settings screen with two toggles: one for the in-app mini window and one for a system float
 * window that needs overlay permission. Both states live in setting preferences, and the system
 * toggle is re-derived from the actual permission in onResume. When a click opened the permission
 * dialog, awaitingPermission carries over to the next resume, which then reports whether
 * permission was granted. onDestroy hides the activity's float window unless one of the two
 * features is still in effect.
 */
package com.ixvivel.android.modules.setting.nono_switch;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ToggleButton;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.common.base.BaseModuleFragment;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.modules.liveroom.float_window.FloatPermissionDialog;
import com.ixvivel.android.modules.liveroom.float_window.FloatWindowManager;

import app.floatwindow.permission.OverlayPermissionManager;
import app.log.Logger;
import app.prefs.PrefsProvider;
import app.analytics.AppLogger;

import java.util.Map;

@Deprecated
public class FloatWindowSettingFragment extends BaseModuleFragment {
    /**
     * Set only by the system-toggle click when permission is missing, and reset at the end of
     * every refreshPermissionState.
     */
    private boolean awaitingPermission = false;
    @BindView(R.id.switch_toggle)
    ToggleButton switchToggle;
    @BindView(R.id.fw_switch_toggle)
    ToggleButton fw_switch_toggle;

    private FloatPermissionDialog permissionDialog;

    private void refreshPermissionState() {
        boolean hasPermission = hasFloatPermission();
        Logger.debug("dq-fw hasPermission=" + hasPermission, new Object[0]);
        // After a permission request, the saved flag and the toggle simply follow the permission
        // result, and a toast reports it.
        if (awaitingPermission) {
            showPermissionResult(hasPermission);
            setSystemFloatWindowEnabled(hasPermission);
            fw_switch_toggle.setChecked(hasPermission);
        }else {
            // Without a pending request, a lost permission forces the flag off; with permission,
            // the toggle shows the saved flag.
            if (!hasPermission) {
                fw_switch_toggle.setChecked(false);
                setSystemFloatWindowEnabled(false);
            } else {
                boolean miniWindowOpenState = isSystemFloatWindowEnabled();
                if (awaitingPermission) {
                    fw_switch_toggle.setChecked(true);
                } else {
                    fw_switch_toggle.setChecked(miniWindowOpenState);
                }
            }
        }
        awaitingPermission = false;
        // Runs on every refresh, so an enabled mini window is redrawn after the state above may
        // have changed.
        applyMiniWindowState();
    }


    public static boolean isMiniWindowEnabled() {
        return (boolean) PrefsProvider.getSettingPrefs().getValue(AppInitHelper.getContext(), "LIVE_MINI_WINDOW_TOGGLE", true);
    }

    private static boolean hasFloatPermission() {
        return OverlayPermissionManager.getInstance().hasPermission(AppInitHelper.getContext());
    }

    private static boolean isSystemFloatWindowEnabled() {
        return (boolean) PrefsProvider.getSettingPrefs().getValue(AppInitHelper.getContext(), "LIVE_SYSTEM_FLOAT_WINDOW_KEY", false);
    }

    private void applyMiniWindowState() {
        if (isMiniWindowEnabled()) {
            getBaseActivity().refreshFloatWindow();
        }
    }

    private static void setSystemFloatWindowEnabled(boolean enable) {
        PrefsProvider.getSettingPrefs().putValue(AppInitHelper.getContext(), "LIVE_SYSTEM_FLOAT_WINDOW_KEY", enable);
    }


    private void showPermissionResult(boolean granted) {
        int textId = granted ? R.string.fw_permission_granted_success : R.string.fw_permission_granted_failed;
        ToastUtils.showToast(getBaseActivity(), getResString(textId));
    }

    @Override
    public void onDestroy() {
        // The float window is kept if the mini window is on, or if the system flag is on and
        // permission is held. For example, mini off, flag on and no permission gives isOpen false,
        // so the window is hidden.
        boolean isOpen = isMiniWindowEnabled();
        boolean isOpen2 = isSystemFloatWindowEnabled();
        if (hasFloatPermission() && isOpen2) {
            isOpen = true;
        }
        if (!isOpen) {
            getBaseActivity().hideFloatWindow();
        }
        super.onDestroy();
        // The dialog is dismissed so it is not left showing after the fragment is destroyed.
        if (permissionDialog != null) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any exception from the refresh is printed and swallowed, so resume still completes.
        try {
            refreshPermissionState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        switchToggle.setChecked(isMiniWindowEnabled());
        switchToggle.setOnClickListener(v -> {
            boolean miniWindowOpenState = switchToggle.isChecked();
            PrefsProvider.getSettingPrefs().putValue(AppInitHelper.getContext(), "LIVE_MINI_WINDOW_TOGGLE", miniWindowOpenState);
            if (!miniWindowOpenState) {
                getBaseActivity().showFloatWindow();
                FloatWindowManager.getInstance().resetAndPause();
            } else {
                applyMiniWindowState();
            }
            String mv = miniWindowOpenState ? "open" : "close";
            AppLogger.logEvent((Context) getBaseActivity(), "me", "mini window", mv, (Map) null);
        });

        fw_switch_toggle.setOnClickListener(v -> {
            boolean miniWindowOpenState = fw_switch_toggle.isChecked();
            awaitingPermission = false;
            // The flag is saved as on before the permission check. If permission is missing, the
            // toggle is unchecked while the dialog is up, and the dialog callback turns the flag
            // back off and shows the failure toast.
            if (miniWindowOpenState) {
                setSystemFloatWindowEnabled(true);
                if (!hasFloatPermission()) {
                    awaitingPermission = true;
                    permissionDialog = new FloatPermissionDialog(getBaseActivity());
                    permissionDialog.showWithCallback(() -> {
                        fw_switch_toggle.setChecked(false);
                        setSystemFloatWindowEnabled(false);
                        showPermissionResult(false);
                    });

                    if (fw_switch_toggle != null) {
                        fw_switch_toggle.setChecked(false);
                    }
                } else {
                    applyMiniWindowState();
                    showPermissionResult(true);
                }
            } else {
                setSystemFloatWindowEnabled(false);
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.nn_setting_float_window_item_layout;
    }
}
