package app.floatwindow.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Older Qiku systems: the overlay switch is granted in the app's details screen (360 OS keeps the overlay switch there); the app's details screen is
 * the fallback.
 */
class QikuPermissionStrategy extends AbstractPermissionStrategy {

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public boolean requestPermission(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        return openOrDetails(context, intent);
    }
}
