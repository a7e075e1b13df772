package skin.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * Stand-in for skin-support's SkinCompatTextView (not served): a plain AppCompatTextView whose applySkin has nothing to
 * re-read, as the app ships one skin.
 */
public class SkinCompatTextView extends AppCompatTextView implements SkinCompatSupportable {

    public SkinCompatTextView(Context context) {
        super(context);
    }

    public SkinCompatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinCompatTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void applySkin() {
    }
}
