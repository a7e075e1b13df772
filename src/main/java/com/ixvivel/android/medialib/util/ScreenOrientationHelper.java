/*
 * Watches device tilt through an orientation sensor listener, enabled on construction. It tells a
 * listener when the display rotation changes. The tilt angle only triggers a check: when a display
 * is available, its own rotation replaces the angle-derived value. Tilt angles are bucketed into
 * quadrants using a deviation band, 22 degrees by default.
 */
package com.ixvivel.android.medialib.util;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.WindowManager;

public class ScreenOrientationHelper {

	private OrientationEventListener mOrientationEventListener;
	private Context context;
	private Display mDisplay;
	private OnOrientationEventListener listener;

	private int deviation;
	private int orientation;

	private ScreenOrientationHelper(Context context, int dvi, OnOrientationEventListener listener) {
		this.context = context;
		this.deviation = dvi;
		this.listener = listener;
		WindowManager wm = (WindowManager) this.context
				.getSystemService(Context.WINDOW_SERVICE);
		mDisplay = wm.getDefaultDisplay();
		if(mDisplay == null){
			ZLog.e("Can not get default display. It will make an error!");
		}
		mOrientationEventListener = new OrientationEventListener(
				this.context, SensorManager.SENSOR_DELAY_NORMAL) {

			@Override
			public void onOrientationChanged(int rotation) {
				// Example with deviation 22: 100 lies in 68..112 and maps to ROTATION_270, while
				// 10 or the unknown value -1 fall outside 22..338 and map to ROTATION_0. Angles
				// such as 45 match no band and change nothing.
				if ((rotation <= 360 - deviation && rotation >= deviation + 0)) {
					if ((rotation > 90 - deviation && rotation < deviation + 90)) {
						changeOrientation(Surface.ROTATION_270);
					} else if ((rotation > 180 - deviation && rotation < deviation + 180)) {
						changeOrientation(Surface.ROTATION_180);
					} else if ((rotation > 270 - deviation && rotation < deviation + 270)) {
						changeOrientation(Surface.ROTATION_90);
					}
				} else {
					changeOrientation(Surface.ROTATION_0);
				}
			}
		};
		mOrientationEventListener.enable();
	}

	public static ScreenOrientationHelper attach(Context context, OnOrientationEventListener listener){
		return attach(context, 22, listener);
	}

	private void changeOrientation(int rotation) {
		if(mDisplay != null) {
			rotation = mDisplay.getRotation();
		}
		// orientation starts at 0, equal to ROTATION_0, so an unchanged upright display is never
		// reported.
		if(orientation == rotation){
			return;
		}
		orientation = rotation;
		if(listener != null) {
			listener.onOrientationChanged(orientation);
		}
	}

	/**
	 * Disables sensor callbacks; the helper is not re-enabled afterwards, so attach again to
	 * resume.
	 */
	public void detach(){
		if(mOrientationEventListener != null) {
			mOrientationEventListener.disable();
		}
		context = null;
		mDisplay = null;
	}

	public static ScreenOrientationHelper attach(Context context, int dvi, OnOrientationEventListener listener){
		return new ScreenOrientationHelper(context, dvi, listener);
	}

	public interface OnOrientationEventListener{
		void onOrientationChanged(int orientation);
	}

}
