package app.floatwindow.permission;

import android.content.Context;

class DisabledPermissionStrategy extends AbstractPermissionStrategy {

    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    public boolean requestPermission(Context context) {
        return false;
    }
}
