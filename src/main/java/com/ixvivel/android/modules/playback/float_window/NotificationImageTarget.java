/*
 * Glide target that hands a loaded notification picture to a callback from PlaybackLiveService. A
 * ready, unrecycled bitmap is passed on. When the load is cleared, the bundled empty-notification
 * drawable's bitmap is passed instead, so the callback still receives an image.
 */
package com.ixvivel.android.modules.playback.float_window;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pribevel.android.R;

/**
 * 通知栏大图加载target
 */

class NotificationImageTarget extends CustomTarget {

    final PlaybackLiveService service;
    final PlaybackLiveService.BitmapCallback callback;

    NotificationImageTarget(PlaybackLiveService service, PlaybackLiveService.BitmapCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onResourceReady(Object resource, Transition animation) {
        Bitmap bitmap = (Bitmap) resource;
        // A null or recycled bitmap is dropped silently, and the callback is not called for that
        // load.
        if (bitmap != null && !bitmap.isRecycled()) {
            callback.onBitmapReady(bitmap);
        }
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        // The drawable is cast to BitmapDrawable, so the resource must be a bitmap drawable or the
        // cast throws.
        BitmapDrawable drawable = (BitmapDrawable) theme.support.content.res.ColorResolver.getDrawable(service.context, R.drawable.nn_notification_empty);
        callback.onBitmapReady(drawable.getBitmap());
    }
}
