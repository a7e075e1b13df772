package skin.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatEditText;

/**
 * Stand-in for skin-support's SkinCompatEditText (not served): a plain AppCompatEditText whose applySkin has nothing to
 * re-read, as the app ships one skin.
 */
public class SkinCompatEditText extends AppCompatEditText implements SkinCompatSupportable {

    public SkinCompatEditText(Context context) {
        super(context);
    }

    public SkinCompatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinCompatEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void applySkin() {
    }
}
