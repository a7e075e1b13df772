package skin.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * Stand-in for skin-support's SkinCompatImageView (not served): a plain AppCompatImageView whose applySkin has nothing to
 * re-read, as the app ships one skin.
 */
public class SkinCompatImageView extends AppCompatImageView implements SkinCompatSupportable {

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
