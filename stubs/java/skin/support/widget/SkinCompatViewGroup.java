// Stand-in for Android-skin-support (skin.support), a runtime theming library no registry serves:
// a custom view group that takes part in skin changes. The app ships one skin, so applying it
// keeps the colours the view already has.
package skin.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public abstract class SkinCompatViewGroup extends ViewGroup implements SkinCompatSupportable {
    public SkinCompatViewGroup(Context context) {
        super(context);
    }

    public SkinCompatViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinCompatViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void applySkin() {
    }
}
