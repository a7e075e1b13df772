/*
 * Tracks the attached displays for screen casting and opens a system cast screen. startListening
 * gets the DisplayManager, registers the listener and takes a snapshot of the display list. Each
 * add, change or remove refreshes that snapshot, posts an event with its own code on the default
 * EventBus, and logs. isCastSupported and openCastSettings try the same three intents in the same
 * order: Wi-Fi display settings, then a vendor picker package, then the generic cast settings.
 * hasExternalDisplay and openCastSettings read the snapshot, so startListening is expected to run
 * first.
 */
package app.screencast;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.display.DisplayManager;
import android.provider.Settings;
import android.view.Display;

import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.common.helper.image.AppInitHelper;

import app.analytics.AppLogger;
import app.log.Logger;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Detect whether support cast.
 */
public class ScreenCastManager {

    /**
     * Null until startListening runs; refreshDisplays does nothing while it is null.
     */
    public DisplayManager displayManager = null;
    /**
     * Snapshot from the last refresh. The count includes the built-in display, so a length above
     * one means an extra display is attached.
     */
    private Display[] displays;
    /**
     * Registered with a null handler, so its callbacks arrive on the looper of the thread that
     * called startListening.
     */
    private DisplayManager.DisplayListener displayListener = new DisplayManager.DisplayListener() {
        @Override
        public void onDisplayAdded(int displayId) {
            refreshDisplays();
            EventBus.getDefault().post(new EventWrapper<>(28720));
            Logger.debug("ScreenCast", "onDisplayAdded: " + displayId, null);
        }

        @Override
        public void onDisplayChanged(int displayId) {
            refreshDisplays();
            EventBus.getDefault().post(new EventWrapper<>(28722));
            Logger.debug("ScreenCast", "onDisplayChanged: " + displayId, null);
        }

        @Override
        public void onDisplayRemoved(int displayId) {
            refreshDisplays();
            EventBus.getDefault().post(new EventWrapper<>(28721));
            Logger.debug("ScreenCast", "onDisplayRemoved: " + displayId, null);
        }
    };

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class loading makes
     * that happen only once.
     */
    private static class InstanceHolder {
        private static final ScreenCastManager instance = new ScreenCastManager();
    }

    public static ScreenCastManager getInstance() {
        return ScreenCastManager.InstanceHolder.instance;
    }

    //系统环境是否支持投屏
    public static boolean isCastSupported() {
        try {
            PackageManager pm = AppInitHelper.getContext().getPackageManager();
            Intent intent = new Intent("android.settings.WIFI_DISPLAY_SETTINGS");
            Intent samsungIntent = pm.getLaunchIntentForPackage("com.samsung.wfd.LAUNCH_WFD_PICKER_DLG");
            Intent castSettingsIntent = new Intent(Settings.ACTION_CAST_SETTINGS);

            return (intent.resolveActivity(pm) != null) || (samsungIntent != null && samsungIntent.resolveActivity(pm) != null)
                    || (castSettingsIntent.resolveActivity(pm) != null);
        } catch (Exception ignored) {
        }
        return false;
    }

    private void refreshDisplays() {
        if (displayManager != null) {
            displays = displayManager.getDisplays();
            // Example: the phone screen plus one cast display gives a length of 2, which is logged
            // as "2".
            if (displays != null && displays.length > 1) {
                AppLogger.logEvent(AppInitHelper.getContext(), "liveroom", "screen_cast_succ", String.valueOf(displays.length), (Map) null);
            }
        }
    }

    public void startListening() {
        displayManager = (DisplayManager) AppInitHelper.getContext().getSystemService(Context.DISPLAY_SERVICE);
        if (displayManager != null) {
            displayManager.registerDisplayListener(displayListener, null);
        }
        refreshDisplays();
    }


    public void stopListening() {
        // Keeps displayManager and the snapshot, so hasExternalDisplay still reports the last
        // known state after listening stops.
        if (displayManager != null) {
            displayManager.unregisterDisplayListener(displayListener);
        }
    }

    public boolean hasExternalDisplay() {
        // Needs both system support and at least two displays in the last snapshot.
        return isCastSupported() && displays.length > 1;
    }

    public void openCastSettings(Context context) {
        boolean success = false;

        try {
            // The attempt is logged with the current display count before any screen is opened.
            AppLogger.logEvent(AppInitHelper.getContext(), "liveroom", "screen_cast", String.valueOf(displays.length), (Map) null);
            Intent intent = new Intent("android.settings.WIFI_DISPLAY_SETTINGS");
            context.startActivity(intent);
            success = true;
        } catch (Exception ignored) {
        }

        // Each fallback runs only if the earlier startActivity threw. Any exception moves on to
        // the next option, and the toast appears only when all three fail.
        if (!success) {
            try {
                PackageManager pm = context.getPackageManager();
                Intent intent = pm.getLaunchIntentForPackage("com.samsung.wfd.LAUNCH_WFD_PICKER_DLG");
                context.startActivity(intent);
                success = true;
            } catch (Exception ignored) {
            }
        }

        if (!success) {
            try {
                Intent intent = new Intent(Settings.ACTION_CAST_SETTINGS);
                context.startActivity(intent);
                success = true;
            } catch (Exception ignored) {
            }
        }

        if (!success) {
            ToastUtils.show("Device not supported");
        }

    }

}
