/*
 * Shows the front camera's live preview in a view sized by FloatViewParams. The camera is opened
 * only once the TextureView reports its surface available, and it is released when that surface is
 * destroyed or release is called. A failed open releases whatever was acquired and then calls the
 * Callback.
 */
package app.floatwindow;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.TextureView;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ixvivel.android.modules.liveroom.float_window.FloatViewParams;

/**
 * The streamer's camera in a small float window above the game: a TextureView showing the front
 * camera's preview at the size FloatViewParams gives. When the camera cannot be opened the
 * callback hears it, so the window closes.
 */
public class LiveRoomPresenter extends FrameLayout implements TextureView.SurfaceTextureListener {

    public interface Callback {
        void onCameraError();
    }

    private final FloatViewParams params;
    /**
     * Non-null only between a successful Camera.open and release; both paths are synchronized, so
     * they do not interleave.
     */
    private Camera camera;
    private Callback callback;

    public LiveRoomPresenter(Context context, FloatViewParams params, WindowManager.LayoutParams layoutParams) {
        super(context);
        this.params = params;
        TextureView textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        // The preview fills params.width by params.height inside this frame.
        addView(textureView, new LayoutParams(params.width, params.height));
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public synchronized void release() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public synchronized void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            // Camera 0 is used when no camera reports front facing.
            int front = 0;
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    front = i;
                    break;
                }
            }
            camera = Camera.open(front);
            camera.setPreviewTexture(surface);
            camera.startPreview();
        } catch (Exception e) {
            // Also covers an open that succeeded before setPreviewTexture or startPreview threw,
            // so the camera is not left held.
            release();
            if (callback != null) {
                callback.onCameraError();
            }
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        release();
        // Returning true lets the TextureView release the SurfaceTexture itself after the camera
        // has let go of it.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
