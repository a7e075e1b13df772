/*
 * Downloads a badge background image on a background thread and hands the finished badge bitmap to
 * a listener on the main thread. The context and listener are held only weakly, so the task does
 * not keep them alive and silently drops the result once either is gone. The decoded image goes
 * into the shared cache in BadgeBitmapUtils before the badge bitmap is built from it.
 */
package com.pribevel.base.views.subscribe;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.pribevel.base.protocol.entity.FansGroupEntity;
import com.pribevel.common.utils.CommonUtil;

import java.io.File;
import java.lang.ref.WeakReference;

public class BadgeBitmapLoader extends AsyncTask<String, String, File> {

    private WeakReference<FansGroupBadgeView.OnBadgeBitmapListener> listenerRef;
    private WeakReference<Context> contextRef;
    private FansGroupEntity.FansBadge badge;
    private float scale = 1f;

    private FansGroupBadgeView.OnBadgeBitmapListener getListener() {
        return listenerRef != null ? listenerRef.get() : null;
    }

    public BadgeBitmapLoader(
            Context context,
            FansGroupBadgeView.OnBadgeBitmapListener listener,
            FansGroupEntity.FansBadge badge,
            float scale
    ) {
        listenerRef = new WeakReference<>(listener);
        contextRef = new WeakReference<>(context);
        this.badge = badge;
        this.scale = scale;
    }

    @Override
    protected File doInBackground(String... url) {
        String picUrl = url[0];
        File cacheFile = null;
        try {
            Context context = contextRef.get();
            // Skips the download when the context was collected, the URL is empty, or the context
            // is an activity that is already destroyed; the cast is reached only for Activity
            // instances.
            boolean glideValid = context != null && !TextUtils.isEmpty(picUrl) && !((context instanceof FragmentActivity ||
                    context instanceof Activity) && ((Activity) context).isDestroyed());
            if (glideValid) {
                // download the original size
                cacheFile = Glide.with(context).download(picUrl).submit(
                        Integer.MIN_VALUE,
                        Integer.MIN_VALUE
                ).get();
            }
        } catch (Exception e) {
            // Any failure, including an interrupted get, leaves the result null, and onPostExecute
            // ignores a null result.
            e.printStackTrace();
        }
        return cacheFile;
    }

    @Override
    protected void onPostExecute(File file) {
        if (file == null) return;
        if (getListener() == null) {
            return;
        }
        FansGroupEntity.FansBadge badge = this.badge;
        if (badge == null) return;
        Context context = contextRef.get();
        if (context == null) return;
        try {
            String path = file.getPath();
            if (!TextUtils.isEmpty(path)) {
                // Runs on the main thread; a bitmap that fails to decode or is already recycled
                // produces no callback at all.
                Bitmap bitmap = CommonUtil.decodeBitmapFile(path);
                if (bitmap != null && !bitmap.isRecycled()) {
                    BadgeBitmapUtils.putCachedBitmap(badge.bg_pic, bitmap);
                    getListener().onBitmapReady(BadgeBitmapUtils.createBadgeBitmap(context, bitmap, badge, scale));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
