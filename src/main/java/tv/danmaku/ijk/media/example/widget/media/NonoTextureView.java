/*
 * A TextureView whose size always comes from MeasureHelper, which it keeps updated with the
 * video's orientation and rotation. It starts in portrait. Exceptions thrown while drawing or
 * detaching are caught and printed instead of propagating.
 */
package tv.danmaku.ijk.media.example.widget.media;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class NonoTextureView extends TextureView {
    private MeasureHelper layoutHelper;

    public NonoTextureView(Context context) {
        super(context);

        initHelper();
    }

    public NonoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initHelper();

    }

    public NonoTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initHelper();

    }

    private void initHelper() {
        layoutHelper = new MeasureHelper(this);
        this.setVideoOrientation(1);
    }

    /**
     * The helper accounts for the rotation when measuring, and setRotation turns the rendered view
     * by the same degrees around its pivot. The layout request makes the new measurement take
     * effect.
     */
    public void setVideoRotation(int degree) {
        layoutHelper.setVideoRotation(degree);
        setRotation(degree);
        requestLayout();
    }

    /**
     * Sets video orientation.
     */
    public void setVideoOrientation(int orientation) {
        layoutHelper.setVideoOrientation(orientation);
        requestLayout();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        try {
            super.onDetachedFromWindow();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.e("NonoSurfaceView", "SurfaceView onDetachedFromWindow");

    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Unlike NonoSurfaceView there is no fallback: measuring always goes through the helper,
        // even before any video size is set.
        layoutHelper.doMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(layoutHelper.getMeasuredWidth(), layoutHelper.getMeasuredHeight());
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }
}
