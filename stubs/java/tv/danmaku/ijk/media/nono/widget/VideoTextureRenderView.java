package tv.danmaku.ijk.media.nono.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the player library's texture render view: a TextureView that hands its surface
 * texture's life cycle to every callback added with addSurfaceCallback until it is removed with removeSurfaceCallback.
 */
public class VideoTextureRenderView extends TextureView implements TextureView.SurfaceTextureListener {

    /** Surface texture events of the view. */
    public interface SurfaceCallback {
        void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height);

        void onSurfaceTextureDestroyed(SurfaceTexture surface);

        void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height);
    }

    private final CopyOnWriteArrayList<SurfaceCallback> callbacks = new CopyOnWriteArrayList<>();

    public VideoTextureRenderView(Context context) {
        this(context, null);
    }

    public VideoTextureRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    /** Adds a callback; a texture that is already there is reported to it at once. */
    public void addSurfaceCallback(SurfaceCallback callback) {
        if (callback == null || callbacks.contains(callback)) return;
        callbacks.add(callback);
        SurfaceTexture texture = getSurfaceTexture();
        if (texture != null) {
            callback.onSurfaceTextureAvailable(texture, getWidth(), getHeight());
        }
    }

    /** Turns the picture by the stream's rotation angle in degrees. */
    public void setVideoRotation(int rotationDegrees) {
        setRotation(rotationDegrees);
    }

    public void removeSurfaceCallback(SurfaceCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        for (SurfaceCallback callback : callbacks) callback.onSurfaceTextureAvailable(surface, width, height);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        for (SurfaceCallback callback : callbacks) callback.onSurfaceTextureSizeChanged(surface, width, height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        for (SurfaceCallback callback : callbacks) callback.onSurfaceTextureDestroyed(surface);
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
