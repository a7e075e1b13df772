/*
 * Captures a bitmap of the previous screen through ActivityTracker and sets it as the playback
 * activity's window background. Null or recycled bitmaps are skipped.
 */
package com.ixvivel.android.modules.playback;

import com.ixvivel.android.common.helper.ActivityTracker;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import app.util.CommonUtils;

final class BlurBackgroundRunnable implements Runnable {
	final PlaybackVideoActivity activity;

	@Override
	public final void run() {
		// Exceptions from the capture or from drawing are printed and swallowed, so they do not
		// propagate out of run.
		try {
			Bitmap bitmap = ActivityTracker.capturePreviousScreen();
			if (bitmap != null && !bitmap.isRecycled()) {
				this.activity.getWindow().setBackgroundDrawable(new BitmapDrawable(this.activity.getResources(), bitmap));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	BlurBackgroundRunnable(PlaybackVideoActivity activity){
		this.activity = activity;
	}
}
