package skin.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * Stand-in for a skin-support view group (not served): a plain ViewGroup whose applySkin has
 * nothing to re-read, as the app ships one skin. Subclasses lay out their children.
 */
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
