package app.ui.text.res;

import android.content.Context;
import android.widget.TextView;

/**
 * Sets a text view's text from a string resource.
 */
public class TextHelper {

    public static void setTextResource(Context context, int resId, TextView textView) {
        textView.setText(context.getString(resId));
    }
}
