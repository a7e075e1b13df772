package skin.support.design.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import skin.support.app.SkinLayoutInflater;

/**
 * Stand-in for skin-support's SkinMaterialViewInflater (not served): the app ships one skin, so it makes no
 * skin-aware views and leaves every tag to the default inflation.
 */
public class SkinMaterialViewInflater implements SkinLayoutInflater {
    @Override
    public View createView(Context context, String name, AttributeSet attrs) {
        return null;
    }
}
