package skin.support.constraint;

import android.content.Context;
import android.util.AttributeSet;
import androidx.constraintlayout.widget.ConstraintLayout;
import skin.support.widget.SkinCompatSupportable;

/**
 * Stand-in for skin-support's SkinCompatConstraintLayout (not served): a plain ConstraintLayout whose applySkin has nothing to
 * re-read, as the app ships one skin.
 */
public class SkinCompatConstraintLayout extends ConstraintLayout implements SkinCompatSupportable {

    public SkinCompatConstraintLayout(Context context) {
        super(context);
    }

    public SkinCompatConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinCompatConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void applySkin() {
    }
}
