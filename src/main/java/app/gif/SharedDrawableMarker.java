package app.gif;

/**
 * <pre>
 *     desc   : gifDrawable 共享标记
 * </pre>
 */
public interface SharedDrawableMarker {

}
