// Stand-in for Android-skin-support (skin.support), a runtime theming library no registry serves:
// where downloaded skin packs are kept, a folder in the app's cache made on first use.
package skin.support.utils;

import android.content.Context;

import java.io.File;

public class SkinFileUtils {
    public static String getSkinDir(Context context) {
        File dir = new File(context.getCacheDir(), "skins");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
