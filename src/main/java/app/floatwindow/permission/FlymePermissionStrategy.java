package app.floatwindow.permission;

import android.content.Context;
import android.content.Intent;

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
        return openOrDetails(context, intent);
    }
}
