package app.floatwindow.permission;

import android.content.Context;
import android.content.Intent;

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
        return openOrDetails(context, intent);
    }
}
