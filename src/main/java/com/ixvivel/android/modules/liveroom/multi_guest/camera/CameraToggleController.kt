/*
 * Switches the local multi-guest stream between the live camera and a still avatar picture. A
 * host-only button asks the owner to change state through onCameraRequest, and the owner then
 * calls toggleCamera. toggleCamera either loads the avatar through AvatarCache and sets it as the
 * pusher watermark, or clears the watermark. Both branches update the button look, the cameraOn
 * flag and the user's seat, and report onCameraStateChanged. The flag is true while the avatar is
 * published. bindView must run first, because it stores the button and activity that the other
 * methods use.
 */
package com.ixvivel.android.modules.liveroom.multi_guest.camera

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import app.session.UserSession
import com.pribevel.android.R
import com.pribevel.common.utils.ToastUtils
import com.ixvivel.android.modules.livepusher.pushdelegate.pusher.WrapAgoraMultiGuestPusher
import com.ixvivel.android.modules.liveroom.bottom_menu.view.MenuItemLayout
import com.ixvivel.android.modules.liveroom.multi_guest.listener.LinkMarker
import com.ixvivel.android.modules.liveroom.multi_guest.seat.SeatManager

class CameraToggleController(private val multiGuestPushBusiness: LinkMarker, private val onCameraCallback: OnCameraCallback) {

    private var closeCameraButton: MenuItemLayout? = null
    private var seatManager: SeatManager? = null
    private var activity: Activity? = null
    private var avatarBitmap: Bitmap? = null
    /**
     * True while the avatar watermark is published, false while the camera image is shown.
     */
    private var cameraOn = false
    private var userId = 0
    private val defaultAvatarResId: Int = R.drawable.nn_head_icon_default_gray

    fun setSeatManager(seatManager: SeatManager?) {
        this.seatManager = seatManager
    }

    fun bindView(rootView: View, activity: Activity, isHost: Boolean) {
        this.activity = activity

        closeCameraButton = rootView.findViewById(R.id.close_camera_btn)
        closeCameraButton?.visibility = if (isHost) View.VISIBLE else View.GONE
        closeCameraButton?.setOnClickListener {
            // Flag false requests 1 (publish avatar); flag true requests 0 (restore camera).
            val camera = if (!cameraOn) 1 else 0
            onCameraCallback.onCameraRequest(camera)
        }

        // Default picture kept as the fallback passed to publishAvatar when loading fails.
        avatarBitmap = BitmapFactory.decodeResource(activity.resources, defaultAvatarResId)
        // Drops the cached bitmap and this user's file, then starts a fresh load with no callback,
        // so the avatar is ready before the first toggle.
        AvatarCache.clearAvatar(activity)
        AvatarCache.loadAvatar(activity, null)
    }

    fun setButtonVisibility(visibility: Int) {
        closeCameraButton?.visibility = visibility
        // Hiding the button resets its label and icon to the camera look; the flag is not changed.
        if (visibility == View.GONE) {
            showCameraEnabled()
        }
    }

    // 1 replaces the camera with the avatar picture, anything else restores the camera.
    fun toggleCamera(camera: Int) {
        // The lock covers only starting the load; when the avatar has to be downloaded,
        // publishAvatar runs later from a main-thread post, outside the lock.
        synchronized(this) {
            userId = UserSession.getUserId()
            if (camera == 1) {
                openCamera()
            } else {
                (multiGuestPushBusiness as WrapAgoraMultiGuestPusher).setWatermark(null)
                showCameraEnabled()
                cameraOn = false
                updateSeatCamera(userId, cameraOn)
            }
        }
    }

    /**
     * Reentrant with the lock already held in toggleCamera, since both use this object as the
     * monitor.
     */
    @Synchronized
    private fun openCamera() {
        AvatarCache.loadAvatar(activity, object : AvatarCache.AvatarLoadCallback {
            override fun onAvatarLoaded(avatar: Bitmap) {
                publishAvatar(avatar)
            }

            override fun onAvatarError(reason: String) {
                publishAvatar(avatarBitmap)
            }
        })
    }

    private fun publishAvatar(bitmap: Bitmap?) {
        var avatarBitmap = bitmap
        // Falls back to the default drawable when no usable bitmap arrives.
        if (avatarBitmap == null || avatarBitmap.isRecycled) {
            avatarBitmap = BitmapFactory.decodeResource(activity?.resources, defaultAvatarResId)
        }

        // If even the default cannot be decoded, a retry toast is shown, but the watermark and
        // state are still set below.
        if (avatarBitmap == null || avatarBitmap.isRecycled) {
            ToastUtils.showToast(activity, activity?.getString(R.string.multi_guest_failed_please_retry))
        }
        (multiGuestPushBusiness as WrapAgoraMultiGuestPusher).setWatermark(avatarBitmap)

        closeCameraButton?.setTextRes(R.string.push_btn_camera_off)
        closeCameraButton?.setImageRes(R.drawable.nn_multi_guest_icon_disable_camera)
        cameraOn = true
        updateSeatCamera(userId, cameraOn)
    }

    private fun showCameraEnabled() {
        // Throws if bindView was never called or found no button.
        val button = closeCameraButton!!
        button.setTextRes(R.string.push_btn_camera_on)
        button.setImageRes(R.drawable.nn_multi_guest_icon_enable_camera)
    }

    private fun updateSeatCamera(viewerId: Int, isCameraOn: Boolean) {
        val manager = seatManager
        // Without a seat manager or a positive user id, neither the seat nor the callback is
        // updated; a missing seat still triggers the callback.
        if (manager != null && viewerId > 0) {
            manager.getSeatByUserId(viewerId)?.cameraOn = isCameraOn
            onCameraCallback.onCameraStateChanged(isCameraOn)
        }
    }

    interface OnCameraCallback {
        fun onCameraStateChanged(isCameraOn: Boolean)

        fun onCameraRequest(state: Int)
    }
}
