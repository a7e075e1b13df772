// Stand-in for Android-skin-support (skin.support), a runtime theming library no registry serves:
// makes the skin-aware view for a tag name met while inflating, or null to leave it to others.
package skin.support.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public interface SkinLayoutInflater {
    View createView(Context context, String name, AttributeSet attrs);
}
