package com.ixvivel.android.common.imageloader.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.c_2;
import com.bumptech.glide.i_2;
import com.bumptech.glide.load.h_2;
import com.bumptech.glide.request.g_2;
import com.pribevel.android.R;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.common.imageloader.ImageLoader2;
import com.ixvivel.android.common.imageloader.ImageLoadingListener;
import com.ixvivel.android.modules.liveroom_game.room_shield.nightmode.NightModeManager;

public class GlideImageLoader extends ImageLoader2 {
    private Context context;

    private class ImageTarget extends com.bumptech.glide.request.j.g_2 {
        private ImageLoadingListener callback;
        private String url;

        public ImageTarget(String url, ImageLoadingListener callback2) {
            this.url = url;
            this.callback = callback2;
        }

        @Override
        public void a(Object resource, com.bumptech.glide.request.k.d_2 transition) {
            Bitmap bitmap = (Bitmap) resource;
            ImageLoadingListener imageLoadingListener = this.callback;
            if (imageLoadingListener != null) {
                imageLoadingListener.onLoadingComplete(this.url, null, bitmap);
            }
        }

        @Override
        public void b(Drawable placeholder) {
            ImageLoadingListener imageLoadingListener = this.callback;
            if (imageLoadingListener != null) {
                imageLoadingListener.onLoadingStarted(this.url, null);
            }
        }

        @Override
        public void c(Drawable placeholder) {
            ImageLoadingListener imageLoadingListener = this.callback;
            if (imageLoadingListener != null) {
                imageLoadingListener.onLoadingCancelled(this.url, null);
            }
        }

        @Override
        public void a(Drawable errorDrawable) {
            ImageLoadingListener imageLoadingListener = this.callback;
            if (imageLoadingListener != null) {
                imageLoadingListener.onLoadingFailed(this.url, null, "error");
            }
        }
    }


    @Override
    public void init(Context context2) {
        this.context = context2;
    }

    @Override
    public void displayLoadingImage(String url, ImageView imageView, int placeHolder) {
        load(c_2.c(this.context), null, url, imageView, placeHolder, true, Priority.NORMAL);
    }

    @Override
    public void displayErrorImage(String url, ImageView imageView, int errorImage) {
        load(c_2.c(this.context), null, url, imageView, errorImage, true, Priority.HIGH);
    }

    @Override
    public void displayFallbackImage(String url, ImageView imageView, int fallbackImage) {
        load(c_2.c(this.context), null, url, imageView, fallbackImage, false, Priority.NORMAL);
    }

    @Override
    public void displayImage(String url, ImageView imageView, int placeHolder) {
        loadWithColor(c_2.c(this.context), url, imageView, placeHolder);
    }

    @Override
    public void displayImage(String url, ImageView imageView, int radius, int margin, int placeHolder) {
        load(c_2.c(this.context), new RoundedCornersTransformation(radius, margin), url, imageView, placeHolder, false, Priority.NORMAL);
    }

    @Override
    public void displayImageInActivity(Activity activity, String url, ImageView imageView, int placeHolder) {
        load(c_2.a(activity), null, url, imageView, placeHolder, true, Priority.NORMAL);
    }

    @Override
    public void displayImage(String url, ImageView imageView, int placeHolder, int shape) {
        loadWithTransform(c_2.c(this.context), url, imageView, placeHolder, shape);
    }

    @Override
    public void loadImage(String url, ImageLoadingListener callback) {
        c_2.c(this.context).b().a(url).a(new ImageTarget(url, callback));
    }

    @Override
    public void displayImage(Activity activity, String url, ImageView imageView, int placeHolder) {
        loadWithColor(c_2.a(activity), url, imageView, placeHolder);
    }

    @Override
    public void displayImage(Context context2, String url, ImageView imageView, int placeHolder) {
        loadWithColor(c_2.c(context2), url, imageView, placeHolder);
    }

    @Override
    public void displayImage(Activity activity, String url, ImageView imageView, int placeHolder, int shape) {
        loadWithTransform(c_2.a(activity), url, imageView, placeHolder, shape);
    }

    @Override
    public void loadImage(Activity activity, String url, ImageLoadingListener callback) {
        c_2.a(activity).b().a(url).a(new ImageTarget(url, callback));
    }

    private void loadWithColor(i_2 manager, String url, ImageView imageView, int placeHolder) {
        load(manager, new ColorTransformation(this.context.getResources().getColor(NightModeManager.getInstance().isNightMode() ? R.color.night_theme_color_edeff0_3c3f43 : R.color.theme_color_edeff0_3c3f43)), url, imageView, placeHolder, true, Priority.NORMAL);
    }

    private void loadWithTransform(i_2 manager, String url, ImageView imageView, int placeHolder, int shape) {
        load(manager, new BlurTransformation(shape, 1), url, imageView, placeHolder, true, Priority.NORMAL);
    }

    private void load(i_2 manager, h_2 transformation, String url, ImageView imageView, int placeHolder, boolean isFadeAnim, Priority priority) {
        com.bumptech.glide.h_2<Drawable> builder = manager.a(url);
        g_2 options = new g_2();
        if (transformation != null) {
            if (transformation instanceof BlurTransformation) {
                options.a(new h_2[]{transformation, new com.bumptech.glide.load.resource.bitmap.i_2()});
                builder.b(0.1f);
            } else {
                options.a(transformation);
            }
        }
        if (placeHolder > 0) {
            Drawable drawable = theme.support.content.res.ColorResolver.getDrawable(AppInitHelper.getContext(), placeHolder);
            if (drawable != null) {
                options.b(drawable).a(drawable);
            } else {
                options.b(placeHolder).a(placeHolder);
            }
        }
        options.a(priority);
        if (!isFadeAnim) {
            options.c();
        }
        builder.a_5(options);
        builder.a(imageView);
    }

    @Override
    public void release() {
        c_2.a(AppInitHelper.getContext()).a();
    }
}
