// Stand-in for Android-skin-support (skin.support), a runtime theming library no registry serves:
// the check a skin-aware view makes on a resource id before keeping it: 0 for no resource.
package skin.support.widget;

public abstract class SkinCompatHelper {
    public static final int INVALID_ID = 0;

    /** The id itself, or INVALID_ID when it cannot name an app or framework resource. */
    public static int checkResourceId(int resId) {
        return (resId >>> 24) == 0 ? INVALID_ID : resId;
    }
}
