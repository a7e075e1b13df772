package app.floatwindow.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public abstract class AbstractPermissionStrategy implements OverlayPermissionManager.PermissionStrategy {
    @Override
    public boolean hasPermission(Context context) {
        // AppOpsManager.OP_SYSTEM_ALERT_WINDOW
        int op = 24;
        return OverlayPermissionManager.checkOpAllowed(context, op);
    }

    /** Opens the system's own overlay screen, or the app's details screen where that one is missing. */
    static boolean openOrDetails(Context context, Intent intent) {
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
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
