/*
 * Asks for camera, microphone and storage permissions on demand and routes each outcome to an
 * overridable hook for that request. Every public request method goes through request, which runs
 * the granted hook directly when the permissions are already held and otherwise hands off to the
 * per-screen PermissionHelper. The system result returns through onRequestPermissionsResult to the
 * helper, which calls back onPermissionsGranted or onPermissionsDenied with the request code. Both
 * map the code back to its hook, so that code is the only link between a request and its answer.
 */
package com.ixvivel.android.common.base;

import android.Manifest;

import com.pribevel.android.R;

import java.util.List;

import app.permission.PermissionHelper;

/**
 * A screen that asks for runtime permissions. Each request* method runs the matching granted
 * hook at once when the permissions are already held, otherwise asks (with a rationale dialog
 * when the user refused before) and runs the granted hook only when every permission of the
 * request was given, the denied hook when any was refused.
 */
public abstract class BasePermissionActivity extends BaseActivity implements PermissionHelper.PermissionCallbacks {
    /**
     * Codes stay distinct even where permission sets match, because the code alone decides which
     * hook runs.
     */
    protected static final int REQUEST_CAMERA = 31;
    protected static final int REQUEST_CAMERA_MICROPHONE = 32;
    protected static final int REQUEST_SD_CARD = 33;
    protected static final int REQUEST_ALBUM = 34;
    protected static final int REQUEST_MICROPHONE = 35;

    private static final String[] CAMERA = {Manifest.permission.CAMERA};
    private static final String[] CAMERA_MICROPHONE = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    private static final String[] SD_CARD = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] MICROPHONE = {Manifest.permission.RECORD_AUDIO};

    /**
     * One helper per screen; it owns the rationale dialog that onDestroy closes.
     */
    private final PermissionHelper permissionHelper = new PermissionHelper();

    public void requestCameraPermission() {
        request(REQUEST_CAMERA, R.string.permission_camera, CAMERA);
    }

    public void requestCameraMicrophonePermission() {
        request(REQUEST_CAMERA_MICROPHONE, R.string.permission_camera_microphone, CAMERA_MICROPHONE);
    }

    /** A guest joining a multi-guest live needs the camera and the microphone. */
    public void requestGuestPermissions() {
        // Shares the camera-microphone request code, so the outcome arrives through the
        // camera-microphone hooks, not separate guest hooks.
        requestCameraMicrophonePermission();
    }

    public void requestSdCardPermission() {
        request(REQUEST_SD_CARD, R.string.permission_sdcard, SD_CARD);
    }

    public void requestAlbumPermission() {
        // Album asks for the same storage permission as the SD card but under its own code, so
        // only the album hooks fire.
        request(REQUEST_ALBUM, R.string.permission_album, SD_CARD);
    }

    public void requestMicrophonePermission() {
        request(REQUEST_MICROPHONE, R.string.permission_microphone, MICROPHONE);
    }

    private void request(int requestCode, int rationaleId, String[] permissions) {
        // When the permissions are already held, the granted hook runs synchronously and no
        // permission result ever arrives for this request.
        if (PermissionHelper.hasPermissions(this, permissions)) {
            onGranted(requestCode);
        } else {
            permissionHelper.requestPermissions(this, getStringById(rationaleId), requestCode, permissions);
        }
    }

    /** Dialogs may be shown while the screen is neither finishing nor destroyed. */
    public boolean canShowDialog() {
        return isAlive();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The helper needs this screen as its callback target to call onPermissionsGranted or
        // onPermissionsDenied.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only a full grant runs the hook: for camera-microphone, a granted list holding just
        // CAMERA fails containsAll on CAMERA plus RECORD_AUDIO, so nothing runs here.
        String[] needed = permissionsOf(requestCode);
        if (needed != null && perms != null && perms.containsAll(java.util.Arrays.asList(needed))) {
            onGranted(requestCode);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Codes outside the five known ones fall to default and run no hook.
        switch (requestCode) {
            case REQUEST_CAMERA:
                onCameraPermissionDenied();
                break;
            case REQUEST_CAMERA_MICROPHONE:
                onCameraMicrophonePermissionDenied();
                break;
            case REQUEST_SD_CARD:
                onSdCardPermissionDenied();
                break;
            case REQUEST_ALBUM:
                onAlbumPermissionDenied();
                break;
            case REQUEST_MICROPHONE:
                onMicrophonePermissionDenied();
                break;
            default:
                break;
        }
    }

    /**
     * Returns the shared static arrays; null for an unknown code makes onPermissionsGranted run
     * nothing.
     */
    private static String[] permissionsOf(int requestCode) {
        switch (requestCode) {
            case REQUEST_CAMERA:
                return CAMERA;
            case REQUEST_CAMERA_MICROPHONE:
                return CAMERA_MICROPHONE;
            case REQUEST_SD_CARD:
            case REQUEST_ALBUM:
                return SD_CARD;
            case REQUEST_MICROPHONE:
                return MICROPHONE;
            default:
                return null;
        }
    }

    private void onGranted(int requestCode) {
        switch (requestCode) {
            case REQUEST_CAMERA:
                onCameraPermissionGranted();
                break;
            case REQUEST_CAMERA_MICROPHONE:
                onCameraMicrophonePermissionGranted();
                break;
            case REQUEST_SD_CARD:
                onSdCardPermissionGranted();
                break;
            case REQUEST_ALBUM:
                onAlbumPermissionGranted();
                break;
            case REQUEST_MICROPHONE:
                onMicrophonePermissionGranted();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Closes any rationale dialog still on screen before the activity is torn down.
        permissionHelper.dismissRationale();
        super.onDestroy();
    }

    /**
     * The hooks are empty by default, so a subclass overrides only those for the requests it
     * makes.
     */
    public void onCameraPermissionGranted() {
    }

    public void onCameraPermissionDenied() {
    }

    public void onCameraMicrophonePermissionGranted() {
    }

    public void onCameraMicrophonePermissionDenied() {
    }

    public void onSdCardPermissionGranted() {
    }

    public void onSdCardPermissionDenied() {
    }

    public void onAlbumPermissionGranted() {
    }

    public void onAlbumPermissionDenied() {
    }

    public void onMicrophonePermissionGranted() {
    }

    public void onMicrophonePermissionDenied() {
    }
}
