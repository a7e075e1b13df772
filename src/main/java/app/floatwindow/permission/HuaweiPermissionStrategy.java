package app.floatwindow.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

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
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        return openOrDetails(context, intent);
    }
}
