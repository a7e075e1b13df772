package app.floatwindow.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Older Huawei systems: the overlay switch is granted on the app's details screen, opened here as
 * on the other systems when their own screen is missing.
 */
class HuaweiPermissionStrategy extends AbstractPermissionStrategy {

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public boolean requestPermission(Context context) {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Intent details = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + context.getPackageName()));
            details.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(details);
                return true;
            } catch (Exception ignored) {
                return false;
            }
        }
    }
}
