package skin.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Stand-in for skin-support's SkinCompatRelativeLayout (not served): a plain RelativeLayout whose applySkin has nothing to
 * re-read, as the app ships one skin.
 */
public class SkinCompatRelativeLayout extends RelativeLayout implements SkinCompatSupportable {

    public SkinCompatRelativeLayout(Context context) {
        super(context);
    }

    public SkinCompatRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinCompatRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void applySkin() {
    }
}
