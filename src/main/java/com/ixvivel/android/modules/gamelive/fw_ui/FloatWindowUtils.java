/*
 * Static helpers that add, update and remove views shown as floating overlays through the
 * WindowManager. All three operations share one WindowManager, fetched lazily from the application
 * context, and each catches its own exceptions, so no failure reaches the caller.
 * createLayoutParams supplies the parameters a view needs before it is passed to addFloatView.
 */
package com.ixvivel.android.modules.gamelive.fw_ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.pribevel.common.utils.ToastUtils;

/**
 * 浮窗操作辅助类
 *
 */

public class FloatWindowUtils {

    /**
     * Stays null until a call passes a non-null context.
     */
    private static WindowManager windowManager = null;

    /**
     * 添加一个浮窗View
     */
    public static void addFloatView(Context context, LayoutParams params, View floatView) {
        ensureWindowManager(context);
        try {
            // A failure here is reported only by a toast.
            windowManager.addView(floatView, params);
        } catch (Exception e) {
            ToastUtils.showToast(context, "addView error ");
        }
    }

    private static void ensureWindowManager(Context context) {
        if (context == null) {
            return;
        }

        if (windowManager == null) {
            windowManager = (WindowManager) context.getApplicationContext().getSystemService(
                    Context.WINDOW_SERVICE);
        }
    }

    public static void removeFloatView(Context context, View floatView) {
        ensureWindowManager(context);

        try {
            // Removes the view synchronously; any exception is ignored.
            windowManager.removeViewImmediate(floatView);
        } catch (Exception e) {
            // ignore
        }
    }

    public static void updateFloatView(Context context, View floatView, LayoutParams params) {
        ensureWindowManager(context);
        try {
            windowManager.updateViewLayout(floatView, params);
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * 创建悬浮窗参数
     */
    public static LayoutParams createLayoutParams(Context context) {
        LayoutParams layoutParams = new LayoutParams();
        layoutParams.packageName = context.getPackageName();
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        // Not touch-modal and not focusable: touches outside the view reach the windows below, and
        // key input stays with them.
        layoutParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL |
                LayoutParams.FLAG_NOT_FOCUSABLE |
                LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                LayoutParams.FLAG_LAYOUT_INSET_DECOR;
        // Apps cannot use TYPE_SYSTEM_ALERT for overlays from Android O on, so the newer overlay
        // type is used there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = LayoutParams.TYPE_SYSTEM_ALERT;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        // Top-left gravity makes x and y offsets from the screen's top-left corner.
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        return layoutParams;
    }
}
