/*
 * Loads images through Glide for the app's loader interface. Each public method picks a request
 * scope (the stored context, an Activity or a given Context), a transformation, a fade flag and a
 * priority, then hands them to the private load method. That method builds one RequestOptions and
 * binds the request to an ImageView. The loadImage variants instead deliver a raw Bitmap to a
 * listener through ImageTarget. init must run first, because most calls use the stored context.
 */
package com.ixvivel.android.common.imageloader.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pribevel.android.R;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.common.imageloader.BaseImageLoader;
import com.ixvivel.android.common.imageloader.ImageLoadingListener;
import com.ixvivel.android.modules.liveroom_game.room_shield.nightmode.NightModeManager;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import theme.support.content.res.ColorResolver;

public class GlideImageLoader extends BaseImageLoader {
    /**
     * Set only by init. It is used for Glide.with and for resolving the tint color.
     */
    private Context context;

    /**
     * Turns Glide's target lifecycle into ImageLoadingListener calls. The listener may be null,
     * and then events are dropped. The view argument is always passed as null.
     */
    private class ImageTarget extends CustomTarget<Bitmap> {
        private ImageLoadingListener callback;
        private String url;

        public ImageTarget(String url, ImageLoadingListener callback2) {
            this.url = url;
            this.callback = callback2;
        }

        @Override
        public void onResourceReady(@NonNull Bitmap bitmap, Transition<? super Bitmap> transition) {
            ImageLoadingListener imageLoadingListener = this.callback;
            if (imageLoadingListener != null) {
                imageLoadingListener.onLoadingComplete(this.url, null, bitmap);
            }
        }

        @Override
        public void onLoadStarted(Drawable placeholder) {
            ImageLoadingListener imageLoadingListener = this.callback;
            if (imageLoadingListener != null) {
                imageLoadingListener.onLoadingStarted(this.url, null);
            }
        }

        /**
         * Glide clears a target when the request is cancelled or its scope ends, so this is
         * reported as a cancel rather than a failure.
         */
        @Override
        public void onLoadCleared(Drawable placeholder) {
            ImageLoadingListener imageLoadingListener = this.callback;
            if (imageLoadingListener != null) {
                imageLoadingListener.onLoadingCancelled(this.url, null);
            }
        }

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            ImageLoadingListener imageLoadingListener = this.callback;
            if (imageLoadingListener != null) {
                // No cause is passed on from Glide; listeners always get the fixed text "error".
                imageLoadingListener.onLoadingFailed(this.url, null, "error");
            }
        }
    }


    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void displayLoadingImage(String url, ImageView imageView, int placeHolder) {
        load(Glide.with(this.context), null, url, imageView, placeHolder, true, Priority.NORMAL);
    }

    @Override
    public void displayErrorImage(String url, ImageView imageView, int errorImage) {
        // Same as a normal load but at HIGH priority, so it is queued ahead of NORMAL requests.
        load(Glide.with(this.context), null, url, imageView, errorImage, true, Priority.HIGH);
    }

    @Override
    public void displayFallbackImage(String url, ImageView imageView, int fallbackImage) {
        // Fade is off here, so the image appears without a crossfade.
        load(Glide.with(this.context), null, url, imageView, fallbackImage, false, Priority.NORMAL);
    }

    @Override
    public void displayImage(String url, ImageView imageView, int placeHolder) {
        loadWithColor(Glide.with(this.context), url, imageView, placeHolder);
    }

    @Override
    public void displayImage(String url, ImageView imageView, int radius, int margin, int placeHolder) {
        // Rounded corners are applied with radius and margin as given, and there is no fade.
        load(Glide.with(this.context), new RoundedCornersTransformation(radius, margin), url, imageView, placeHolder, false, Priority.NORMAL);
    }

    @Override
    public void displayImageInActivity(Activity activity, String url, ImageView imageView, int placeHolder) {
        load(Glide.with(activity), null, url, imageView, placeHolder, true, Priority.NORMAL);
    }

    @Override
    public void displayImage(String url, ImageView imageView, int placeHolder, int shape) {
        // The shape value is used as the blur amount, not as a geometric shape.
        loadWithTransform(Glide.with(this.context), url, imageView, placeHolder, shape);
    }

    @Override
    public void loadImage(String url, ImageLoadingListener callback) {
        Glide.with(this.context).asBitmap().load(url).into(new ImageTarget(url, callback));
    }

    @Override
    public void displayImage(Activity activity, String url, ImageView imageView, int placeHolder) {
        loadWithColor(Glide.with(activity), url, imageView, placeHolder);
    }

    @Override
    public void displayImage(Context context, String url, ImageView imageView, int placeHolder) {
        loadWithColor(Glide.with(context), url, imageView, placeHolder);
    }

    @Override
    public void displayImage(Activity activity, String url, ImageView imageView, int placeHolder, int shape) {
        loadWithTransform(Glide.with(activity), url, imageView, placeHolder, shape);
    }

    @Override
    public void loadImage(Activity activity, String url, ImageLoadingListener callback) {
        Glide.with(activity).asBitmap().load(url).into(new ImageTarget(url, callback));
    }

    private void loadWithColor(RequestManager manager, String url, ImageView imageView, int placeHolder) {
        // The color is read from NightModeManager at call time. An image loaded in day mode keeps
        // the day tint until it is loaded again.
        load(manager, new ColorFilterTransformation(this.context.getResources().getColor(NightModeManager.getInstance().isNightMode() ? R.color.night_theme_color_edeff0_3c3f43 : R.color.theme_color_edeff0_3c3f43)), url, imageView, placeHolder, true, Priority.NORMAL);
    }

    private void loadWithTransform(RequestManager manager, String url, ImageView imageView, int placeHolder, int shape) {
        // In the blur library the first argument is the radius and the second the sampling.
        // Sampling 1 blurs at full resolution.
        load(manager, new BlurTransformation(shape, 1), url, imageView, placeHolder, true, Priority.NORMAL);
    }

    /**
     * Applies, in order: the optional transformation, the placeholder (also used as the error
     * image), the priority and the fade flag. Then it starts the load into the view.
     */
    private void load(RequestManager manager, Transformation<Bitmap> transformation, String url, ImageView imageView, int placeHolder, boolean isFadeAnim, Priority priority) {
        RequestBuilder<Drawable> builder = manager.load(url);
        RequestOptions options = new RequestOptions();
        if (transformation != null) {
            // Blur is followed by CenterCrop so the blurred image fills the view. thumbnail(0.1f)
            // first shows a copy at one tenth of the size while the full image loads.
            if (transformation instanceof BlurTransformation) {
                options.transform(transformation, new CenterCrop());
                builder.thumbnail(0.1f);
            } else {
                options.transform(transformation);
            }
        }
        // Zero or a negative value means no placeholder and no error image.
        if (placeHolder > 0) {
            // The drawable is resolved with the app context through the theme-aware resolver. If
            // that returns null, Glide is given the raw resource id.
            Drawable drawable = ColorResolver.getDrawable(AppInitHelper.getContext(), placeHolder);
            if (drawable != null) {
                options.placeholder(drawable).error(drawable);
            } else {
                options.placeholder(placeHolder).error(placeHolder);
            }
        }
        options.priority(priority);
        if (!isFadeAnim) {
            options.dontAnimate();
        }
        builder.apply(options);
        builder.into(imageView);
    }

    @Override
    public void release() {
        // Frees Glide's memory cache for the whole app. Disk cache and running requests are not
        // touched.
        Glide.get(AppInitHelper.getContext()).clearMemory();
    }
}
