package tv.danmaku.ijk.media.nono.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the player library's surface render view: a SurfaceView that passes its holder's
 * events to the callbacks added with addSurfaceCallback, keeps the surface size (getSurfaceWidth(),
 * getSurfaceHeight()) and measures itself to the video's aspect once setVideoSize(width, height,
 * sarNum, sarDen) gave it.
 */
public class VideoSurfaceRenderView extends SurfaceView implements SurfaceHolder.Callback {

    /** Surface events of the view. */
    public interface SurfaceCallback {
        void surfaceCreated(SurfaceHolder holder);

        void surfaceChanged(SurfaceHolder holder, int format, int width, int height);

        void surfaceDestroyed(SurfaceHolder holder);

        /** The view's bounds in its parent, after each layout. */
        void onLayoutBounds(Rect rect);
    }

    private final CopyOnWriteArrayList<SurfaceCallback> callbacks = new CopyOnWriteArrayList<>();
    private SurfaceHolder surfaceHolder;
    private int surfaceWidth;
    private int surfaceHeight;
    private int videoWidth;
    private int videoHeight;
    private int videoSarNum;
    private int videoSarDen;

    public VideoSurfaceRenderView(Context context) {
        this(context, null);
    }

    public VideoSurfaceRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void addSurfaceCallback(SurfaceCallback callback) {
        if (callback == null || callbacks.contains(callback)) return;
        callbacks.add(callback);
        if (surfaceHolder != null) {
            callback.surfaceCreated(surfaceHolder);
            callback.surfaceChanged(surfaceHolder, 0, surfaceWidth, surfaceHeight);
        }
    }

    public void removeSurfaceCallback(SurfaceCallback callback) {
        callbacks.remove(callback);
    }

    /** The holder while the surface exists, else null. */
    public SurfaceHolder getSurfaceHolder() {
        return surfaceHolder;
    }

    /** Surface width. */
    public int getSurfaceWidth() {
        return surfaceWidth;
    }

    /** Surface height. */
    public int getSurfaceHeight() {
        return surfaceHeight;
    }

    public void setVideoSize(int width, int height, int sarNum, int sarDen) {
        videoWidth = width;
        videoHeight = height;
        videoSarNum = sarNum;
        videoSarDen = sarDen;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0 && width > 0 && height > 0) {
            float sar = videoSarNum > 0 && videoSarDen > 0 ? (float) videoSarNum / videoSarDen : 1f;
            float aspect = videoWidth * sar / videoHeight;
            if (width > height * aspect) {
                width = Math.round(height * aspect);
            } else {
                height = Math.round(width / aspect);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Rect rect = new Rect(left, top, right, bottom);
        for (SurfaceCallback callback : callbacks) callback.onLayoutBounds(rect);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        for (SurfaceCallback callback : callbacks) callback.surfaceCreated(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        surfaceHolder = holder;
        surfaceWidth = width;
        surfaceHeight = height;
        for (SurfaceCallback callback : callbacks) callback.surfaceChanged(holder, format, width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        for (SurfaceCallback callback : callbacks) callback.surfaceDestroyed(holder);
        surfaceHolder = null;
    }
}
