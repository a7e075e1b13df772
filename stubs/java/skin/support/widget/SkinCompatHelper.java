package skin.support.widget;

/**
 * Stand-in for skin-support's helper (not served): checks that an attribute held a resource id.
 */
public class SkinCompatHelper {
    public static final int INVALID_ID = 0;

    /** The id itself when it names a resource, INVALID_ID otherwise. */
    public static int checkResourceId(int resId) {
        return (resId >>> 24) != 0 ? resId : INVALID_ID;
    }
}
