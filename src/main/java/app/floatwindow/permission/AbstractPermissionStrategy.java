package app.floatwindow.permission;

import android.content.Context;

public abstract class AbstractPermissionStrategy implements OverlayPermissionManager.PermissionStrategy {
    @Override
    public boolean hasPermission(Context context) {
        // AppOpsManager.OP_SYSTEM_ALERT_WINDOW
        int op = 24;
        return OverlayPermissionManager.checkOpAllowed(context, op);
    }
}
