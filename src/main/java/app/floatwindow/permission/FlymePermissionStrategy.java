package app.floatwindow.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Older Flyme systems: the overlay switch is granted in the Flyme app security screen; the app's details screen is
 * the fallback.
 */
class FlymePermissionStrategy extends AbstractPermissionStrategy {

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public boolean requestPermission(Context context) {
        Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
        intent.putExtra("packageName", context.getPackageName());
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
