package skin.support.widget;

/**
 * Stand-in for skin-support (not served): a view or screen that re-reads its theme colours when
 * the skin changes.
 */
public interface SkinCompatSupportable {
    void applySkin();
}
