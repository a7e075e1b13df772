package skin.support.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;



/**
 * Stand-in for skin-support's SkinAppCompatViewInflater (not served): the app ships one skin, so it makes no
 * skin-aware views and leaves every tag to the default inflation.
 */
public class SkinAppCompatViewInflater implements SkinLayoutInflater {
    @Override
    public View createView(Context context, String name, AttributeSet attrs) {
        return null;
    }
}
