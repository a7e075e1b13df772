// Stand-in for Android-skin-support (skin.support), a runtime theming library no registry serves:
// the inflater of skin-aware card views. The stand-in has no card view of its own, so it makes
// none and leaves card views to the platform inflater.
package skin.support.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SkinCardViewInflater implements SkinLayoutInflater {
    @Override
    public View createView(Context context, String name, AttributeSet attrs) {
        return null;
    }
}
