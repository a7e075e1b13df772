// Stand-in for Android-skin-support (skin.support), a runtime theming library no registry serves:
// a view or screen that re-reads its colours and drawables when the skin changes.
package skin.support.widget;

public interface SkinCompatSupportable {
    void applySkin();
}
