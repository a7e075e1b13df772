// Stand-in for Android-skin-support (skin.support), a runtime theming library no registry serves:
// an edit text that takes part in skin changes. The app ships one skin, so applying it keeps the colours
// the view already has.
package skin.support.widget;

import android.content.Context;
import android.util.AttributeSet;

public class SkinCompatEditText extends androidx.appcompat.widget.AppCompatEditText implements SkinCompatSupportable {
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
