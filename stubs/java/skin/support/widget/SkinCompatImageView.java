// Stand-in for Android-skin-support (skin.support), a runtime theming library no registry serves:
// an image view that takes part in skin changes. The app ships one skin, so applying it keeps the colours
// the view already has.
package skin.support.widget;

import android.content.Context;
import android.util.AttributeSet;

public class SkinCompatImageView extends androidx.appcompat.widget.AppCompatImageView implements SkinCompatSupportable {
    public SkinCompatImageView(Context context) {
        super(context);
    }

    public SkinCompatImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinCompatImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void applySkin() {
    }
}
