/*
 * Decides what to do with each frame-rate monitor result. An effective result is stored on the
 * controller as lastFpsResult only when alignment is allowed: either no face check result has been
 * saved, or the saved one enabled alignment and its age by cloud time reaches the configured
 * number of days. Otherwise the result is only logged and reported to analytics. A non-effective
 * result is reported only while face gifts are enabled.
 */
package com.ixvivel.android.modules.livepusher.face_gift;

import com.pribevel.network.protocol.GuestInfoManager;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.facealignment.FaceFpsMonitor;

import app.analytics.AppLogger;
import app.log.Logger;
import app.settings.RemoteConfig;

class FaceFpsListener implements FaceFpsMonitor.FrameMonitorListener {
    final FaceGiftController controller;

    FaceFpsListener(FaceGiftController controller) {
        this.controller = controller;
    }

    @Override
    public void onMonitorCallback(FaceFpsMonitor.Result result) {
        Logger.debug(controller.logTag + " onMonitorCallback", result.toString(), null);

        if (result.effecttive) {
            boolean enableAlignment = false;
            FaceGiftResManager.FaceCheckResult faceCheckResult = FaceGiftResManager.getFaceCheckResult();
            if (faceCheckResult != null) {
                if (faceCheckResult.enableFaceAlignment) {
                    long diff = GuestInfoManager.getInstance().getCloudTime() - faceCheckResult.time;
                    int validateDays = RemoteConfig.getInstance().getResultEffectiveDays();
                    // A missing or non-positive remote setting falls back to 10 days.
                    if (validateDays <= 0) {
                        validateDays = 10;
                    }

                    // This converts days to milliseconds. The default 10 days gives 10 ×
                    // 86,400,000 = 864,000,000 ms, and the long literal keeps the product from
                    // overflowing int.
                    long ms = validateDays * 86400000L;
                    // With a stored check, the result is used only when it enabled alignment and is
                    // at least this old by cloud time.
                    enableAlignment = diff >= ms;
                }
            } else {
                // With no stored check result at all, an effective result is always used.
                enableAlignment = true;
            }

            if (enableAlignment) {
                controller.lastFpsResult = result;
                Logger.debug(controller.logTag + " onMonitorCallback use result");
                AppLogger.logEvent(AppInitHelper.getContext(), null, "facegift", "fpsmonitor", null, "use", result.toString());
            } else {
                Logger.debug(controller.logTag + " onMonitorCallback former valid");
                AppLogger.logEvent(AppInitHelper.getContext(), null, "facegift", "fpsmonitor", null, "former valid", result.toString());
            }
        } else {
            if (controller.faceGiftEnabled) {
                Logger.debug(controller.logTag + " onMonitorCallback just report");
                AppLogger.logEvent(AppInitHelper.getContext(), null, "facegift", "fpsmonitor", null, "report", result.toString());
            }
        }
    }
}
