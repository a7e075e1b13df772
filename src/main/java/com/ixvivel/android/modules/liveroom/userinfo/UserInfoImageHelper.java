/*
 * Static helpers only: the dp height is turned into pixels, Glide loads the bitmap at its own
 * size, and on arrival the view is sized from the bitmap's width-to-height ratio before the bitmap
 * is shown.
 */
package com.ixvivel.android.modules.liveroom.userinfo;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

/**
 * Shows a user's badge (certification, anchor type, ...) at a fixed height, its width following
 * the badge picture's proportions; no url, or a picture that fails to load, hides the view.
 */
public final class UserInfoImageHelper {
    /**
     * Badge height in dp used by loadBadgeImage.
     */
    private static final int DEFAULT_HEIGHT_DP = 16;

    public static void loadBadgeImage(String url, ImageView imageView) {
        loadBadgeImageWithHeight(url, imageView, DEFAULT_HEIGHT_DP);
    }

    public static void loadBadgeImageWithHeight(String url, final ImageView imageView, int heightDp) {
        if (imageView == null) {
            return;
        }
        // Clearing first cancels any earlier Glide request on this view, so a late badge cannot
        // reappear on a view that now has none.
        if (TextUtils.isEmpty(url)) {
            Glide.with(imageView).clear(imageView);
            imageView.setVisibility(View.GONE);
            return;
        }
        // Converts dp to px, rounded to the nearest pixel: 16 dp at density 2.75 gives 44 + 0.5,
        // which the cast turns into 44.
        final int height = (int) (heightDp * imageView.getResources().getDisplayMetrics().density + 0.5f);
        imageView.setVisibility(View.VISIBLE);
        // SIZE_ORIGINAL stops Glide from scaling the bitmap to the view, so its width and height
        // give the picture's true ratio.
        Glide.with(imageView).asBitmap().load(url).override(Target.SIZE_ORIGINAL)
                .into(new CustomViewTarget<ImageView, Bitmap>(imageView) {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                // With no layout params, or a zero-height bitmap, the size is left as it was,
                // which also avoids dividing by zero. The bitmap is still shown.
                if (params != null && bitmap.getHeight() > 0) {
                    params.height = height;
                    // A 120x40 bitmap at a height of 44 px gives 44 * 120 / 40 = 132 px wide.
                    params.width = Math.round(height * (float) bitmap.getWidth() / bitmap.getHeight());
                    imageView.setLayoutParams(params);
                }
                imageView.setImageBitmap(bitmap);
            }

            @Override
            protected void onResourceCleared(Drawable placeholder) {
                // Runs when Glide frees the bitmap, so the view stops drawing it.
                imageView.setImageDrawable(placeholder);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // A failed load hides the view just as a missing url does, but leaves its layout
                // size as it was.
                imageView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Not instantiable.
     */
    private UserInfoImageHelper() {
    }
}
