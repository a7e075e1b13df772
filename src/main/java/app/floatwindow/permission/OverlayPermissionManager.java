package app.floatwindow.permission;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.pribevel.common.utils.RomUtils;
import com.ixvivel.android.common.helper.image.AppInitHelper;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

/**
 * 统一管理悬浮窗权限申请和查询.
 */
public class OverlayPermissionManager {

    private PermissionStrategy strategy;

    private OverlayPermissionManager() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            String miuiVersionName = RomUtils.getSystemProperty("ro.miui.ui.version.name");
            if (!TextUtils.isEmpty(miuiVersionName)) {
                strategy = new MiuiPermissionStrategy();
            } else if (RomUtils.isFlyme()) {
                strategy = new FlymePermissionStrategy();
            } else if (RomUtils.isHuawei()) {
                strategy = new HuaweiPermissionStrategy();
            } else if (Build.MANUFACTURER.contains("QiKU")) {
                strategy = new QikuPermissionStrategy();
            } else {
                strategy = new DisabledPermissionStrategy();
            }
        } else {
            if (RomUtils.isFlyme()) {
                strategy = new FlymePermissionStrategy();
            } else {
                strategy = new OverlayPermissionStrategy();
            }
        }
    }

    public static OverlayPermissionManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public boolean hasPermission(Context context) {
        if (context == null || strategy == null) {
            return false;
        }

        return strategy.hasPermission(context);
    }

    public boolean requestPermission(Context context) {
        if (!strategy.isSupported()) {
            return false;
        }

        WeakReference<Context> contextRef = new WeakReference<>(context);
        return strategy.requestPermission(AppInitHelper.getContext());
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean checkOpAllowed(Context context, int opCode) {
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        try {
            Method method = AppOpsManager.class.getDeclaredMethod("checkOp", int.class, int.class, String.class);
            int mode = (int) method.invoke(appOpsManager, opCode, Binder.getCallingUid(), context.getPackageName());
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            Log.e("d", Log.getStackTraceString(e));
            return false;
        }
    }

    public interface PermissionStrategy {
        boolean hasPermission(Context context);

        boolean requestPermission(Context context);

        boolean isSupported();
    }

    private static class SingletonHolder {
        private static final OverlayPermissionManager INSTANCE = new OverlayPermissionManager();
    }
}
