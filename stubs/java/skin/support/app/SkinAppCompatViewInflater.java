// Stand-in for Android-skin-support (skin.support), a runtime theming library no registry serves:
// the inflater of the basic skin-aware views, picked by tag name.
package skin.support.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import skin.support.widget.SkinCompatEditText;
import skin.support.widget.SkinCompatFrameLayout;
import skin.support.widget.SkinCompatImageView;
import skin.support.widget.SkinCompatLinearLayout;
import skin.support.widget.SkinCompatRelativeLayout;
import skin.support.widget.SkinCompatTextView;

public class SkinAppCompatViewInflater implements SkinLayoutInflater {
    @Override
    public View createView(Context context, String name, AttributeSet attrs) {
        // This stub maps only six tags; skin-support's own inflater also makes skin-aware Button,
        // CheckBox and more, which here give null.
        switch (name) {
            case "TextView":
                return new SkinCompatTextView(context, attrs);
            case "EditText":
                return new SkinCompatEditText(context, attrs);
            case "ImageView":
                return new SkinCompatImageView(context, attrs);
            case "FrameLayout":
                return new SkinCompatFrameLayout(context, attrs);
            case "LinearLayout":
                return new SkinCompatLinearLayout(context, attrs);
            case "RelativeLayout":
                return new SkinCompatRelativeLayout(context, attrs);
            default:
                return null;
        }
    }
}
