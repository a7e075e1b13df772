/*
 * Keeps the video's pixel size and orientation, and once both dimensions are known lets
 * MeasureHelper decide the measured size; before that it measures like a plain SurfaceView.
 * setVideoDimensions is what turns on helper measuring: it picks landscape or portrait from the
 * aspect, updates the helper, and fixes the surface buffer to the video size. setVideoSize only
 * updates the helper and leaves the stored dimensions alone, so by itself it doesn't switch
 * measuring over.
 */
package tv.danmaku.ijk.media.example.widget.media;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * SurfaceView whose size is measured by MeasureHelper once video dimensions are known.
 */
public class NonoSurfaceView extends SurfaceView {
	private MeasureHelper layoutHelper;
	/**
	 * When true, window visibility changes other than VISIBLE are not passed to SurfaceView below
	 * API 26.
	 */
	private boolean scaleEnabled = true;
	/**
	 * 0 for landscape and 1 for portrait, the same values setVideoOrientation takes; starts as
	 * portrait.
	 */
	private int orientation = 1;
	private int videoWidth;
	private int videoHeight = 0;

	public NonoSurfaceView(Context context) {
		super(context);
		initHelper();
	}

	public NonoSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHelper();
	}

	public NonoSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initHelper();
	}

	private void initHelper() {
		layoutHelper = new MeasureHelper(this);
		getHolder().setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
		// Gives the helper the initial portrait value, so it has an orientation before any video
		// size arrives.
		this.setVideoOrientation(this.orientation);
	}

	public void setVideoSize(final int width, final int height) {
		// Non-positive sizes are ignored, and the helper keeps its previous size.
		if (width > 0 && height > 0) {
			layoutHelper.setVideoSize(width, height);
			requestLayout();
		}
	}

	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		Log.e("NonoSurfaceView", "SurfaceView onAttachedToWindow");
	}

	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		Log.e("NonoSurfaceView", "SurfaceView onDetachedFromWindow");
	}

	public void onInitializeAccessibilityEvent(final AccessibilityEvent event) {
		super.onInitializeAccessibilityEvent(event);
		// Reports this class name to accessibility services instead of SurfaceView's.
		event.setClassName(NonoSurfaceView.class.getName());
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public void onInitializeAccessibilityNodeInfo(final AccessibilityNodeInfo info) {
		super.onInitializeAccessibilityNodeInfo(info);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			info.setClassName(NonoSurfaceView.class.getName());
		}
	}

	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		// A zero in either stored dimension means no video has been described yet, so default
		// SurfaceView measuring is used.
		if (videoWidth > 0 && this.videoHeight > 0) {
			layoutHelper.doMeasure(widthMeasureSpec, heightMeasureSpec);
			setMeasuredDimension(layoutHelper.getMeasuredWidth(), layoutHelper.getMeasuredHeight());
			Log.e("NonoSurfaceView", "onMeasure w=" + layoutHelper.getMeasuredWidth() +",h=" + layoutHelper.getMeasuredHeight());
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	protected void onWindowVisibilityChanged(int visibility) {
		// getSdkInt returns 0 if reading the version fails, and 0 counts as below API 26 here.
		if(scaleEnabled && getSdkInt() < android.os.Build.VERSION_CODES.O){
			// below API 26 only changes to VISIBLE are passed on
			if (visibility == View.VISIBLE) {
				super.onWindowVisibilityChanged(visibility);
			}
		}else{
			super.onWindowVisibilityChanged(visibility);
		}
		Log.e("NonoSurfaceView", "SurfaceView onWindowVisibilityChanged:" + visibility);
	}


	/**
	 * 设置视频播放方向
	 * @param orientation 方向，宽屏传0，竖屏传1
	 */
	public void setVideoOrientation(int orientation) {
		layoutHelper.setVideoOrientation(orientation);
		requestLayout();
	}

	/**
	 * Acts only on a positive size that differs from the stored one. 1920x1080 is wider than tall,
	 * so orientation becomes 0; 720x1280 gives 1. A square 1080x1080 also gives portrait, because
	 * width is not greater than height. The helper hears about orientation only when it changes.
	 */
	public void setVideoDimensions(final int width, final int height) {
		if (width > 0 && height > 0) {
			if (this.videoWidth != width || this.videoHeight != height) {
				this.videoWidth = width;
				this.videoHeight = height;
				if (width > height) {
					if (this.orientation != 0) {
						this.orientation = 0;
						layoutHelper.setVideoOrientation(this.orientation);
					}
				} else if (this.orientation != 1) {
					this.orientation = 1;
					layoutHelper.setVideoOrientation(this.orientation);
				}

				layoutHelper.setVideoSize(width, height);
				// Fixes the surface buffer at the video's pixel size, so the buffer is scaled to
				// whatever size the view is measured to.
				getHolder().setFixedSize(width, height);
				requestLayout();
			}
		}
	}

	/**
	 * Falls back to 0 if reading the version throws, so the caller treats the platform as old.
	 */
	public int getSdkInt() {
		int sdkInt = 0;
		try {
			sdkInt = android.os.Build.VERSION.SDK_INT;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sdkInt;
	}

	/**
	 * Applies from the next window visibility change; earlier changes are not replayed.
	 */
	public void setScaleEnabled(boolean scaleEnabled) {
		this.scaleEnabled = scaleEnabled;
	}
}
