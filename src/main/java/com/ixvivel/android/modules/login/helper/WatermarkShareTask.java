/*
 * Draws a watermark in a bitmap's bottom-left corner and saves the result as a JPEG to
 * TwitterShareHelper.shareImagePath, off the main thread. On success it asks the owning helper to
 * open the tweet composer with the text and that file.
 */
package com.ixvivel.android.modules.login.helper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.pribevel.android.R;
import com.pribevel.common.utils.CommonUtil;
import com.ixvivel.android.common.utils.CommonHelper;

class WatermarkShareTask extends AsyncTask {

    final TwitterShareHelper owner;
    final Activity activity;
    final Bitmap bitmap;
    final String text;

    WatermarkShareTask(TwitterShareHelper owner, Activity activity, Bitmap bitmap, String text) {
        this.owner = owner;
        this.activity = activity;
        this.bitmap = bitmap;
        this.text = text;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The cast holds because shareBitmapWithWatermark passes an Integer[] to execute.
        Integer[] paramsInt = (Integer[])params;
        Bitmap watermark = CommonUtil.loadBitmapResource(this.activity, R.drawable.nn_icon_watermark);
        Bitmap overlayBitmap = CommonHelper.drawBottomLeftOverlay(this.bitmap, watermark);
        boolean saved = CommonUtil.saveBitmapWithQuality(overlayBitmap, TwitterShareHelper.shareImagePath, Bitmap.CompressFormat.JPEG, 100);
        watermark.recycle();
        overlayBitmap.recycle();
        return saved;
    }

    @Override
    protected void onPostExecute(Object result) {
        // A failed save skips the share, so no composer opens.
        if ((Boolean)result) {
            this.owner.shareTweet(this.activity, this.text, TwitterShareHelper.shareImagePath);
        }
    }
}
