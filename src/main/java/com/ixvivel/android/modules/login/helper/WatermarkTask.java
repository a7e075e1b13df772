/*
 * In the background, overlays the watermark drawable onto the loaded bitmap through CommonHelper
 * and saves the result as a JPEG at the shared temp path. On completion it reports whether saving
 * worked and, only if it did, shares that file.
 */
package com.ixvivel.android.modules.login.helper;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.pribevel.android.R;
import com.pribevel.common.utils.CommonUtil;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.common.utils.CommonHelper;

import java.io.File;

class WatermarkTask extends AsyncTask<Integer, Integer, Boolean> {
    final ImageLoadListener listener;
    final Bitmap sourceBitmap;

    WatermarkTask(ImageLoadListener listener, Bitmap sourceBitmap) {
        this.listener = listener;
        this.sourceBitmap = sourceBitmap;
    }

    protected Boolean doInBackground(Integer... params) {
        Bitmap waterBitmap = CommonUtil.loadBitmapResource(AppInitHelper.getContext(), R.drawable.nn_icon_watermark);
        Bitmap compineBitmap = CommonHelper.drawBottomLeftOverlay(sourceBitmap, waterBitmap);
        // Quality 100 asks for the least JPEG compression, and the file overwrites any earlier
        // share image.
        boolean saved = CommonUtil.saveBitmapWithQuality(compineBitmap, ShareHelper.tempImagePath, Bitmap.CompressFormat.JPEG, 100);
        // Both intermediate bitmaps are recycled here; sourceBitmap is not.
        waterBitmap.recycle();
        compineBitmap.recycle();
        return Boolean.valueOf(saved);
    }

    protected void onPostExecute(Boolean o) {
        // The result listener runs before sharing, and is told of failures too.
        listener.resultListener.onResult(o.booleanValue());
        if (o.booleanValue()) {
            ShareHelper.shareToInstagram(listener.context, listener.text, true, new File(ShareHelper.tempImagePath));
        }
    }
}
