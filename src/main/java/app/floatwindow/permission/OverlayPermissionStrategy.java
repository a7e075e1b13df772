package app.floatwindow.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * android 6.0 以上通用悬浮窗权限策略，反射实现.
 */
public class OverlayPermissionStrategy implements OverlayPermissionManager.PermissionStrategy {
    public static void openOverlaySettings(Context context) throws NoSuchFieldException, IllegalAccessException {
        Field field = Settings.class.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");
        Object value = field.get(null);

        Intent intent = new Intent(value.toString());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }

    @Override
    public boolean hasPermission(Context context) {
        boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Class clazz = Settings.class;
                Method method = clazz.getDeclaredMethod("canDrawOverlays", Context.class);
                result = (boolean) method.invoke(null, context);
            } catch (Exception e) {
                Log.e("a", Log.getStackTraceString(e));
            }
        }

        return result;
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public boolean requestPermission(Context context) {
        try {
            openOverlaySettings(context);
            return true;
        } catch (Exception e) {
            Log.e("a", Log.getStackTraceString(e));
            return false;
        }
    }
}
