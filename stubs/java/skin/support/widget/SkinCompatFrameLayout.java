package skin.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for skin-support's SkinCompatFrameLayout (not served): a plain FrameLayout whose applySkin has nothing to
 * re-read, as the app ships one skin.
 */
public class SkinCompatFrameLayout extends FrameLayout implements SkinCompatSupportable {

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
