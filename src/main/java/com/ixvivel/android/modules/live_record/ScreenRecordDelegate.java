/*
 * Drives screen recording inside a live room. bindView builds a SessionConfig from screen size,
 * density, output directory and orientation, then wraps it in a ScreenRecordController. A
 * start-request event checks device capability and the audio and storage permissions, then asks
 * the system for screen-capture consent. onActivityResult starts the controller with the returned
 * Intent and the current display rotation. Stop events, unbindView and onBecomeVisible all end in
 * stopRecord. bindView must run before a start request; otherwise projectionManager and controller
 * are null and the request only shows a toast.
 */
package com.ixvivel.android.modules.live_record;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.view.View;

import com.pribevel.android.R;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.common.helper.device.DevicePerformance;
import com.ixvivel.android.modules.live_record.media.OrientationTracker;
import com.ixvivel.android.modules.live_record.media.RecordController;
import com.ixvivel.android.modules.live_record.media.RecordStateListener;
import com.ixvivel.android.modules.live_record.media.ScreenRecordController;
import com.ixvivel.android.modules.live_record.media.SessionConfig;
import com.ixvivel.android.modules.live_record.media.VideoFileHelper;
import com.ixvivel.android.modules.liveroom.LiveRoomDelegate;
import app.stream.config.StreamConfig;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ScreenRecordDelegate extends LiveRoomDelegate {

    private boolean audioEnabled = false;

    private WeakHandler handler;
    private MediaProjectionManager projectionManager;
    private SessionConfig sessionConfig = null;
    private RecordController controller;
    private boolean started = false;
    /**
     * One listener instance is given to the controller both at construction and again before
     * start. It keeps the local recording flag in step with the controller.
     */
    private final RecordStateListener stateListener = new RecordStateListener() {
        @Override
        public void onStart() {
            recording = true;
            postEvent(new EventWrapper(8251));
        }

        @Override
        public void onError(Throwable e) {
            // Reports that arrive after stopRecord or an earlier error has cleared recording are
            // dropped, so each recording run posts at most one end event from here.
            if (!recording) return;
            // A non-null throwable posts 8252 and a null one posts 8253; both paths then clear
            // recording.
            if (e != null) {
                postEvent(new EventWrapper(8252));
            } else {
                postEvent(new EventWrapper(8253));
            }
            recording = false;
        }
    };
    private BaseActivity activity3;

    /**
     * Local mirror of the state. stopRecord clears both this flag and the global LiveRecordState
     * flag.
     */
    private boolean recording = false;

    public ScreenRecordDelegate(BaseActivity activity, boolean isAudioOpen) {
        super(activity);
        activity3 = activity;
        audioEnabled = isAudioOpen;
        handler = new WeakHandler();
        started = false;
    }

    /**
     * Request code 1 must match the check in onActivityResult. The call does nothing while
     * projectionManager is null, which happens when the service lookup failed or bindView has not
     * run.
     */
    @TargetApi(21)
    private void requestScreenCapture() {
        if (null != projectionManager) {
            Intent intent = projectionManager.createScreenCaptureIntent();
            getActivity().startActivityForResult(intent, 1);
        }
    }

    /**
     * Can be called when nothing is running: a null controller is skipped, and both flags are
     * cleared either way. The cast holds because bindView assigns only ScreenRecordController.
     */
    private void stopRecord() {
        if (controller != null) {
            ((ScreenRecordController) controller).stop();
        }
        recording = false;
        LiveRecordState.getInstance().setRecording(false);
    }

    private void showNoPermissionToast() {
        ToastUtils.showToast(getActivity(), getString4(R.string.live_record_no_screen_record_permission));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            // The global flag is set from the consent result before the controller starts, so a
            // refused dialog leaves it false.
            boolean isOK = (resultCode == Activity.RESULT_OK);
            LiveRecordState.getInstance().setRecording(isOK);
            if (isOK) {
                if (controller != null && null != projectionManager) {
                    ScreenRecordController screenController = (ScreenRecordController) controller;
                    screenController.setStateListener(stateListener);
                    // The rotation is passed in degrees; for example Surface.ROTATION_90 arrives
                    // as 270.
                    int rotation = OrientationTracker.getDisplayRotation(getActivity());
                    screenController.start(data, rotation);
                }
            }
        }
    }

    @Override
    public void unbindView() {
        super.unbindView();
        // Pending handler callbacks are dropped before stopping so that none run after the view is
        // gone.
        handler.removeCallbacksAndMessages(null);
        stopRecord();
    }

    @Override
    public void onEventBusMainThread(EventWrapper event) {
        if (event == null) {
            return;
        }
        final int eventCode = event.getEventCode();
        if (eventCode == 8207) {
            stopRecord();
        } else if (eventCode == 8249 || eventCode == 8303 && (int) event.getData() == R.id.land_btn_record_live) {
            boolean isHighEndDevice = DevicePerformance.isHighEnd(getActivity());
            // Recording is refused when the projection service is missing, the device is not
            // high-end, or StreamConfig flags it as a known bad device.
            if (projectionManager == null || !isHighEndDevice || StreamConfig.isKnownBadDevice()) {
                ToastUtils.showToast(getActivity(), getString4(R.string.live_record_device_not_support));
            } else {
                Context appContext = getActivity().getApplicationContext();
                PackageManager pm = appContext.getPackageManager();
                String cmd = appContext.getPackageName();
                // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the OR equals GRANTED
                // only when all three are granted; for example 0 | -1 | 0 = -1.
                int permission = pm.checkPermission(Manifest.permission.RECORD_AUDIO, cmd)
                        | pm.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, cmd)
                        | pm.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, cmd);
                boolean permissionOk = permission == PackageManager.PERMISSION_GRANTED;
                if (permissionOk) {
                    requestScreenCapture();
                } else {
                    // Runtime permission requests exist only from Android M onward; below that, a
                    // missing permission can only be reported with a toast.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        String[] needpermission = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                        // If the system wants a rationale for any one of the three permissions, a
                        // confirm dialog explains before asking; otherwise it asks directly.
                        // Request code 2 must match onPermissionsResult.
                        boolean shouldShowRationale = false;
                        for (String permiss : needpermission) {
                            shouldShowRationale |= activity3.shouldShowRequestPermissionRationale(permiss);
                        }
                        if (!shouldShowRationale) {
                            getActivity().requestPermissions(needpermission, 2);
                        } else {
                            ConfirmDialog dialog = ConfirmDialog.create(getActivity());
                            dialog.setMessage(getString4(R.string.live_record_no_screen_record_permission));
                            dialog.setPositiveButton(getString4(R.string.cmm_confirm), () -> {
                                getActivity().requestPermissions(needpermission, 2);
                            });
                            dialog.setNegativeButton(getActivity().getString(R.string.cmm_cancel), (DialogInterface.OnCancelListener) null);
                            dialog.show();
                        }
                    } else {
                        showNoPermissionToast();
                    }
                }
            }
        } else if (eventCode == 8195) {
            // keep the session orientation in sync before stopping
            if (sessionConfig != null) {
                sessionConfig.landscape = isLandscape();
            }
            stopRecord();
        } else if (eventCode == 8250 || eventCode == 8217) {
            stopRecord();
        }
    }


    @Override
    public void onBecomeVisible() {
        // The stop happens only while recording, but 8253 is posted every time. Since stopRecord
        // clears recording first, a later onError from the controller returns early instead of
        // posting a second event.
        if (recording) {
            stopRecord();
        }
        postEvent(new EventWrapper(8253));
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        // No shown code sets started to true, so each bindView on Lollipop or later rebuilds the
        // config and controller.
        if (ScreenUtils.getSdkVersion() >= Build.VERSION_CODES.LOLLIPOP && !started) {
            Context appContext = getActivity().getApplicationContext();
            try {
                // If the lookup fails, projectionManager stays null and later start requests fall
                // into the not-supported toast.
                projectionManager = (MediaProjectionManager) appContext
                        .getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            } catch (Exception e) {
                projectionManager = null;
            }
            final int screenWidth = ScreenUtils.getScreenWidth(appContext);
            final int screenHeight = ScreenUtils.getScreenHeight(appContext);
            int densityDpi = ScreenUtils.getDensityDpi(appContext);
            String directory = VideoFileHelper.getInstance().getOutputPath();
            sessionConfig = new SessionConfig(screenWidth, screenHeight, densityDpi, directory, isLandscape());
            sessionConfig.context = appContext;
            sessionConfig.projectionManager = projectionManager;
            if (sessionConfig != null) {
                // The controller receives audioEnabled only here, so a change to audio needs a new
                // bindView.
                controller = new ScreenRecordController(audioEnabled, stateListener);
                ((ScreenRecordController) controller).setSessionConfig(sessionConfig);
            }
        }
    }

    /**
     * Not an override; the host must forward results here. Grant codes are OR-ed as in the event
     * handler. An empty array leaves result at 0, which is treated as granted.
     */
    public void onPermissionsResult(int requestCode, int[] grantResults) {
        if (requestCode == 2) {
            int result = 0;
            for (int i : grantResults) {
                result |= i;
            }
            if (result == PackageManager.PERMISSION_GRANTED) {
                if (null != projectionManager) {
                    // Uses request code 1, the same as requestScreenCapture, so onActivityResult
                    // handles the consent result.
                    Intent intent = projectionManager.createScreenCaptureIntent();
                    (getActivity()).startActivityForResult(intent, 1);
                }
            } else {
                ToastUtils.showToast(getActivity(), getString4(R.string.live_record_no_screen_record_permission));
            }
        }
    }
}
