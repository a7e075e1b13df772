/*
 * Watches the physical device orientation and shows a floating auto-rotate switch when the room
 * layout and the device disagree. RotationListener snaps sensor angles to 0/90/180/270 and, after
 * a 500 ms debounce, posts MSG_AUTO_ROTATION to a WeakHandler. The handler positions and shows the
 * switch, schedules it to hide after 3 s, and, when auto-rotation is enabled, sends
 * sendLightUpEvent toward the device orientation. Tapping the switch toggles the shared
 * OrientationSettings flag. bindView creates and enables the listener, and unbindView clears
 * pending messages and disables it.
 */
package com.ixvivel.android.modules.liveroom_game.portrait;

import android.content.Context;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.modules.live_record.LiveRecordState;
import com.ixvivel.android.modules.liveroom.LiveRoomDelegate;
import com.ixvivel.android.modules.liveroom.OrientationSettings;

public class GameRotateDelegate extends LiveRoomDelegate {

    private static final int MSG_AUTO_ROTATION = 10011;
    private static final int MSG_AUTO_HID_SWITCH = 10012;

    @BindView(R.id.auto_rotate_switch) ImageView autoRotateSwitch;
    private RotationListener orientationListener;
    private int rotateSwitchMarginTop = 150;

    public GameRotateDelegate(BaseActivity activity) {
        super(activity);
    }

    /**
     * All timers run through this handler, so removeCallbacksAndMessages in unbindView cancels
     * both the pending rotation check and the pending hide.
     */
    private WeakHandler handler = new WeakHandler(msg -> {
        switch (msg.what) {
            case MSG_AUTO_ROTATION:
                boolean landscape = isLandscape();
                // The inherited isLandscape() is compared with the device's snapped orientation;
                // the switch appears only when the two differ.
                if (landscape != isDeviceLandscape()) {
                    boolean lock = OrientationSettings.getInstance().isScreenLocked();
                    // In landscape with the screen lock on, the handler returns early, so the
                    // switch is not shown and no event is sent.
                    if (landscape && lock) {
                        return true;
                    }
                    if (autoRotateSwitch != null) {
                        boolean autoRotation = OrientationSettings.getInstance().isAutoRotateEnabled();
                        boolean isLandspace = isLandscape();
                        // With auto-rotate off, the switch is centered in landscape and placed at
                        // the top in portrait; with it on, the two placements are swapped.
                        if (!autoRotation) {
                            if (isLandspace) {
                                layoutSwitchCenter();
                            } else {
                                layoutSwitchTop();
                            }
                        } else if (autoRotateSwitch != null) {
                            if (isLandspace) {
                                layoutSwitchTop();
                            } else {
                                layoutSwitchCenter();
                            }
                        }
                        updateSwitchIcon();
                        autoRotateSwitch.setVisibility(View.VISIBLE);

                        // Removing the pending hide first restarts the 3000 ms countdown, instead
                        // of letting an earlier hide cut it short.
                        this.handler.removeMessages(MSG_AUTO_HID_SWITCH);
                        this.handler.sendEmptyMessageDelayed(MSG_AUTO_HID_SWITCH, 3000);
                    }
                } else {
                    hideSwitch();
                }
                // This runs whether or not the switch was shown, so an enabled auto-rotate follows
                // the device even when the layout already matches.
                if (OrientationSettings.getInstance().isAutoRotateEnabled()) {
                    if (isDeviceLandscape()) {
                        sendLightUpEvent(true, false);
                    } else {
                        sendLightUpEvent(false, false);
                    }
                }
                break;
            case MSG_AUTO_HID_SWITCH:
                hideSwitch();
                break;
        }
        return true;
    });

    /**
     * The listener ignores sensor changes unless system auto-rotate is on, no recording is
     * running, and isPortraitDisplayed() is false.
     */
    private boolean canAutoRotate() {
        Context context = AppInitHelper.getContext();
        return ScreenUtils.isAutoRotateOn(context)
                && !LiveRecordState.getInstance().getRecording() && !isPortraitDisplayed();
    }

    private void hideSwitch() {
        handler.removeMessages(MSG_AUTO_HID_SWITCH);
        if (autoRotateSwitch != null) {
            autoRotateSwitch.setVisibility(View.GONE);
        }
    }

    private class RotationListener extends OrientationEventListener {

        private int orientation;

        RotationListener(Context context) {
            super(context);
        }

        boolean isLandscape() {
            // Angles 0 and 180 count as portrait.
            return orientation == 270 || orientation == 90;
        }

        @Override
        public void onOrientationChanged(int orientation) {
            if (orientation == ORIENTATION_UNKNOWN) {
                return;
            }
            if (canAutoRotate()) {
                // snap to the nearest multiple of 90 degrees
                int orientationInSide = (orientation + 45) / 90 * 90 % 360;
                if (this.orientation != orientationInSide) {
                    this.orientation = orientationInSide;
                    handler.removeMessages(MSG_AUTO_ROTATION);
                    // Debounce: each new snapped angle replaces the pending message, so the check
                    // runs only after the angle has stayed the same for 500 ms.
                    handler.sendEmptyMessageDelayed(MSG_AUTO_ROTATION, 500);
                }
            }
        }
    }

    private boolean isDeviceLandscape() {
        return orientationListener != null && orientationListener.isLandscape();
    }

    private void updateSwitchIcon() {
        if (autoRotateSwitch != null) {
            boolean autoRotation = OrientationSettings.getInstance().isAutoRotateEnabled();
            if (!autoRotation) {
                autoRotateSwitch.setImageResource(R.drawable.nn_room_auto_rotate_lock);
            } else {
                autoRotateSwitch.setImageResource(R.drawable.nn_room_auto_rotate_unlock);
            }
        }
    }

    private void layoutSwitchCenter() {
        if (autoRotateSwitch != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) autoRotateSwitch.getLayoutParams();
            params.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            params.setMargins(0, 0, 0, 0);
            autoRotateSwitch.setLayoutParams(params);
        }
    }

    private void layoutSwitchTop() {
        if (autoRotateSwitch != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) autoRotateSwitch.getLayoutParams();
            params.removeRule(RelativeLayout.CENTER_IN_PARENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.setMargins(0, rotateSwitchMarginTop, 0, 0);
            autoRotateSwitch.setLayoutParams(params);
        }
    }

    @Override
    public void unbindView() {
        handler.removeCallbacksAndMessages(null);
        // Requires bindView to have run, since orientationListener is created there.
        if (orientationListener.canDetectOrientation()) {
            orientationListener.disable();
        }
        super.unbindView();
    }

    @Override
    public void onEventBusMainThread(EventWrapper eventCode) {
        if (eventCode == null) return;

        // When not recording, this requests the opposite orientation; in portrait multi-seat it
        // posts 8375 or 8376 instead, depending on isNormalMode(). Either way the switch is hidden
        // afterwards.
        if (eventCode.getEventCode() == 8271) {
            if (!LiveRecordState.getInstance().getRecording()) {
                if (isLandscape()) {
                    sendLightUpEvent(!isLandscape(), true);
                } else if (isMultiSeat()) {
                    if (isNormalMode()) {
                        postEventId(8375);
                    } else {
                        postEventId(8376);
                    }
                } else {
                    sendLightUpEvent(!isLandscape(), true);
                }
                hideSwitch();
            }
        }
    }

    @Override
    public void bindView(View mainView) {
        super.bindView(mainView);

        BaseActivity activity = getActivity();
        // The cast comes before the division, so it truncates first: for a width of 1080,
        // 1080*0.5625=607.5 becomes 607, then 607/2=303, minus 25dp in pixels.
        rotateSwitchMarginTop = (int) (ScreenUtils.getScreenWidth(activity) * .5625f) / 2 - ScreenUtils.dp2px(activity, 25f);
        layoutSwitchTop();
        // Reads the old flag, shows the matching toast, and flips the flag. When auto-rotation has
        // just been turned on and the layout disagrees with the device, the orientation event is
        // sent right away.
        autoRotateSwitch.setOnClickListener(v -> {
            boolean origin = OrientationSettings.getInstance().isAutoRotateEnabled();
            String toast = origin ? getString4(R.string.liveroom_auto_rotation_off) : getString4(R.string.liveroom_auto_rotation_on);
            ToastUtils.showToast(getActivity(), toast);
            OrientationSettings.getInstance().setAutoRotateEnabled(!origin);
            updateSwitchIcon();

            if (!origin && isLandscape() != isDeviceLandscape()) {
                if (isDeviceLandscape()) {
                    sendLightUpEvent(true, false);
                } else {
                    sendLightUpEvent(false, false);
                }
            }
            hideSwitch();
        });

        // A fresh listener is created on each bind and enabled only if the sensor can report
        // orientation.
        orientationListener = new RotationListener(getActivity());
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }
    }
}
