// Stand-in for Android-skin-support (skin.support), a runtime theming library no registry serves:
// a frame layout that takes part in skin changes. The app ships one skin, so applying it keeps the colours
// the view already has.
package skin.support.widget;

import android.content.Context;
import android.util.AttributeSet;

public class SkinCompatFrameLayout extends android.widget.FrameLayout implements SkinCompatSupportable {
    public SkinCompatFrameLayout(Context context) {
        super(context);
    }

    public SkinCompatFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinCompatFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void applySkin() {
    }
}
