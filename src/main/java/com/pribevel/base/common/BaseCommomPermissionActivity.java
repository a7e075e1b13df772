/*
 * Routes runtime-permission results to empty hook methods that subclasses override. Each instance
 * owns a PermissionHelper that sends the requests, and onRequestPermissionsResult hands system
 * results to it with this activity as the callbacks receiver. onPermissionsGranted and
 * onPermissionsDenied dispatch on request codes 10 and 12 to 17, each code tied to one permission
 * group. A grant hook runs only when every permission of its group is in the granted list, while a
 * deny hook runs on any denial for its code. Codes outside the switch are ignored.
 */
package com.pribevel.base.common;

import app.log.Logger;
import app.permission.PermissionFallback;
import app.permission.PermissionHelper;

import com.pribevel.android.R;

import java.util.List;

public abstract class BaseCommomPermissionActivity extends BaseCommonActivity implements PermissionHelper.PermissionCallbacks {

    /**
     * One helper per activity; onDestroy asks it to dismiss any rationale it is showing.
     */
    private PermissionHelper permissionHelper = new PermissionHelper();

    public BaseCommomPermissionActivity() {
    }

    /**
     * The grant and deny hooks do nothing here; subclasses override the ones that match the
     * requests they make.
     */
    public void onCameraStoragePermissionDenied() {
    }

    public void onCameraStoragePermissionGranted() {
    }

    public void onRecordAudioPermissionDenied() {
    }

    public void onRecordAudioPermissionGranted() {
    }

    public void onPhoneStatePermissionDenied() {
    }

    public void onPhoneStatePermissionGranted() {
    }

    public void onCameraAudioStoragePermissionDenied() {
    }

    public void onCameraAudioStoragePermissionGranted() {
    }

    public void onAlbumPermissionDenied() {
    }

    public void onAlbumPermissionGranted() {
    }

    public void onOverlayPermissionDenied() {
    }

    public void onOverlayPermissionGranted() {
    }

    public void onStoragePermissionDenied() {
    }

    public void onStoragePermissionGranted() {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Deny hooks run without checking which permissions are in the list, so denying one
        // permission of a group is enough to trigger them.
        switch (requestCode) {
            case 10:
                Logger.info("splash denied phone state permission");
                this.onPhoneStatePermissionDenied();
                break;
            case 12:
                this.onCameraStoragePermissionDenied();
                break;
            case 13:
                this.onAlbumPermissionDenied();
                break;
            case 14:
                this.onCameraAudioStoragePermissionDenied();
                break;
            case 15:
                this.onStoragePermissionDenied();
                break;
            case 16:
                this.onOverlayPermissionDenied();
                break;
            case 17:
                this.onRecordAudioPermissionDenied();
        }

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        switch (requestCode) {
            case 10:
                Logger.info("splash onPermissionsGranted  phone state permission");
                // The granted list may hold only part of a group, so each case checks that all of
                // the group's permissions are present before calling its hook.
                if (this.hasAllPermissions(perms, "android.permission.READ_PHONE_STATE")) {
                    this.onPhoneStatePermissionGranted();
                }
                break;
            case 12:
                if (this.hasAllPermissions(perms, "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    this.onCameraStoragePermissionGranted();
                }
                break;
            case 13:
                if (this.hasAllPermissions(perms, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    this.onAlbumPermissionGranted();
                }
                break;
            case 14:
                // For example, code 14 with only CAMERA and RECORD_AUDIO granted calls no hook
                // here.
                if (this.hasAllPermissions(perms, "android.permission.CAMERA", "android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    this.onCameraAudioStoragePermissionGranted();
                }
                break;
            case 15:
                if (this.hasAllPermissions(perms, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    this.onStoragePermissionGranted();
                }
                break;
            case 16:
                if (this.hasAllPermissions(perms, "android.permission.SYSTEM_ALERT_WINDOW")) {
                    this.onOverlayPermissionGranted();
                }
                break;
            case 17:
                if (this.hasAllPermissions(perms, "android.permission.RECORD_AUDIO")) {
                    this.onRecordAudioPermissionGranted();
                }
        }

    }

    @PermissionFallback(13)
    public void requestAlbumPermission() {
        // When the permission is already held, the grant hook runs at once and no request or
        // rationale is shown.
        if (PermissionHelper.hasPermissions(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            this.onAlbumPermissionGranted();
        } else {
            // Shows the album rationale string and requests WRITE_EXTERNAL_STORAGE under code 13,
            // which both callbacks map to the album hooks.
            this.permissionHelper.requestPermissions(this, this.getResources().getString(R.string.permission_album), 13, "android.permission.WRITE_EXTERNAL_STORAGE");
        }

    }

    protected void onDestroy() {
        // Dismisses a rationale that may still be showing before the activity is torn down.
        this.permissionHelper.dismissRationale();
        super.onDestroy();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the system results to the helper with this activity as the callbacks receiver.
        this.permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Returns true only when perms is non-empty, at least one target is given, and every target is
     * in perms; null or empty input gives false. Example: perms [CAMERA] with targets CAMERA and
     * WRITE_EXTERNAL_STORAGE fails at the second target and returns false.
     */
    private boolean hasAllPermissions(List<String> perms, String... tartgePerms) {
        if (perms != null && perms.size() > 0 && tartgePerms != null && tartgePerms.length > 0) {
            boolean granted = true;
            String[] targets = tartgePerms;
            int count = tartgePerms.length;

            for (int i = 0; i < count; ++i) {
                String perm = targets[i];
                // Each step overwrites granted, and the loop breaks on the first miss, so the
                // value returned reflects all targets.
                granted = perms.contains(perm);
                if (!granted) {
                    break;
                }
            }

            return granted;
        } else {
            return false;
        }
    }
}
