package app.floatwindow.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Older Miui systems: the overlay switch is granted in the MIUI permission editor; the app's details screen is
 * the fallback.
 */
class MiuiPermissionStrategy extends AbstractPermissionStrategy {

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public boolean requestPermission(Context context) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.putExtra("extra_pkgname", context.getPackageName());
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
