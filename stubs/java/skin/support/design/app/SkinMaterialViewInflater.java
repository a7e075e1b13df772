// Stand-in for Android-skin-support (skin.support), a runtime theming library no registry serves:
// the inflater of skin-aware Material views. The stand-in has none of its own, so it leaves
// Material views to the platform inflater.
package skin.support.design.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import skin.support.app.SkinLayoutInflater;

public class SkinMaterialViewInflater implements SkinLayoutInflater {
    @Override
    public View createView(Context context, String name, AttributeSet attrs) {
        return null;
    }
}
