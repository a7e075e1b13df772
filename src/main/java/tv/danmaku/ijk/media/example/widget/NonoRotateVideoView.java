/*
 * Wraps a single NonoTextureView that fills this frame and is centred in it, and passes surface
 * listeners and rotation requests on to that view. Every constructor runs the same setup, so the
 * texture view exists as soon as construction finishes.
 */
package tv.danmaku.ijk.media.example.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.TextureView;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.example.widget.media.NonoTextureView;

public class NonoRotateVideoView extends FrameLayout {
    private NonoTextureView textureView;

    public NonoRotateVideoView(Context context) {
        super(context);

        initView(context);
    }

    private void initView(Context context) {
        // Clears any existing children so the texture view ends up as the only child.
        removeAllViews();
        textureView = new NonoTextureView(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        textureView.setLayoutParams(layoutParams);
        addView(textureView);
    }

    public NonoRotateVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NonoRotateVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     *
     * @return the TextureView
     */
    public NonoTextureView getTextureView() {
        return textureView;
    }

    public void setSurfaceTextureListener(final TextureView.SurfaceTextureListener listener) {
        // A null listener is ignored rather than passed on, so a listener already set on the
        // texture view stays in place.
        if(textureView != null && listener != null) {
            textureView.setSurfaceTextureListener(listener);
        }
    }

    public void setVideoRotation(int degree) {
        if(textureView != null) {
            // The texture view both rotates itself and updates its measure helper, so its size is
            // recomputed for the new angle.
            textureView.setVideoRotation(degree);
        }
    }

}
