/*
 * Shows a fan-group badge as an inflated view with a title and a background image, and also
 * produces standalone badge bitmaps for other callers. loadBadge resolves the image URL, loads it
 * with Glide, and uses the view's tag to ignore results from older requests. The static bindBadge
 * takes its background from the default drawable, the shared cache or a fresh BadgeBitmapLoader
 * download, and reports the drawn badge through OnBadgeBitmapListener.
 */
package com.pribevel.base.views.subscribe;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.FansGroupEntity;
import com.pribevel.common.provider.CommonService;
import com.pribevel.common.utils.ScreenUtils;
import app.core.AppContext;

public class FansGroupBadgeView extends FrameLayout {
    private TextView titleView;
    private ImageView badgeBgView;

    public FansGroupBadgeView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public FansGroupBadgeView setTitle(@NonNull String text) {
        titleView.setText(text);
        return this;
    }

    /**
     * Every constructor calls this, so titleView and badgeBgView are set before any setter runs.
     */
    private void init(@NonNull Context context) {
        LayoutInflater.from(context).inflate(R.layout.nn_fans_group_badge_layout, this);
        titleView = findViewById(R.id.tv_title);
        badgeBgView = findViewById(R.id.iv_badge_bg);
    }

    public FansGroupBadgeView clearTitle() {
        titleView.setText("");
        return this;
    }

    public FansGroupBadgeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FansGroupBadgeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public FansGroupBadgeView loadBadge(String originBadgeUrl) {
        // Requests use the value returned by resolveImgUrl, not the raw argument; an empty result
        // shows the default image.
        String bgPicUrl = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(CommonService.class).resolveImgUrl(originBadgeUrl);
        if (!TextUtils.isEmpty(bgPicUrl)) {
            badgeBgView.setVisibility(VISIBLE);
            // The tag records the latest requested URL. The callbacks below apply their result
            // only while the tag still matches, so a later loadBadge call, including one that sets
            // the tag to an empty string, makes earlier loads drop their result.
            setTag(bgPicUrl);
            CustomTarget<Bitmap> target = new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    if (badgeBgView != null && FansGroupBadgeView.this.getTag().equals(bgPicUrl)) {
                        badgeBgView.setImageBitmap(resource);
                    }
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }

                @Override
                public void onLoadFailed(@Nullable Drawable placeholder) {
                    if (FansGroupBadgeView.this.getTag().equals(bgPicUrl)) {
                        badgeBgView.setImageResource(R.drawable.nn_fansbadge_default);
                    }
                }
            };
            try {
                // Loads through the application context, so the request is not paused or cleared
                // along with an activity or fragment.
                Glide.with(AppContext.getContext())
                        .asBitmap()
                        .load(bgPicUrl)
                        .into(target);
            } catch (Exception e) {
                // loading failures are ignored.
            }
        } else {
            setTag("");
            badgeBgView.setImageResource(R.drawable.nn_fansbadge_default);
        }
        return this;

    }

    public void setTitleMaxLength(int length) {
        if (length > 0 && titleView != null) {
            // Replaces all existing filters with a single length filter; a zero or negative length
            // leaves the filters unchanged.
            titleView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        }
    }

    public String getTitle() {
        return titleView.getText().toString();
    }

    /**
     * bindBadge may call this twice for one badge: first with null as a placeholder, then with the
     * drawn badge after the download.
     */
    public interface OnBadgeBitmapListener {
        void onBitmapReady(@Nullable Bitmap bitmap);
    }

    public static void bindBadge(
            @Nullable Context context,
            @Nullable FansGroupEntity.FansBadge badge,
            float scale,
            @Nullable OnBadgeBitmapListener listener,
            boolean usePlaceholder
    ) {
        // A missing context, badge or listener makes this a silent no-op with no callback.
        if (context == null || badge == null || listener == null) {
            return;
        }
        // illegal badge or no name: draw on the default background.
        if (badge.isIllegal() || TextUtils.isEmpty(badge.name)) {
            // createBadgeBitmap replaces the name with the default label here.
            Bitmap placeholderBitmap = null;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.outWidth = ScreenUtils.dpToPx(context, 25);
            options.outHeight = ScreenUtils.dpToPx(context, 25);
            placeholderBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.nn_fansbadge_default, options);
            if (placeholderBitmap != null) {
                listener.onBitmapReady(BadgeBitmapUtils.createBadgeBitmap(context, placeholderBitmap, badge, scale));
            }
            return;
        }
        // Cache lookups and downloads both use the resolved URL, not the raw bg_pic.
        CommonService commonService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(CommonService.class);
        Bitmap bitmap = TextUtils.isEmpty(badge.bg_pic)
                ? BitmapFactory.decodeResource(context.getResources(), R.drawable.nn_fansbadge_default)
                : BadgeBitmapUtils.getCachedBitmap(commonService.resolveImgUrl(badge.bg_pic));
        if (bitmap != null) {
            listener.onBitmapReady(BadgeBitmapUtils.createBadgeBitmap(context, bitmap, badge, scale));
        } else {
            // With usePlaceholder set, the listener receives null right away, so it can show
            // something while the download runs.
            if (usePlaceholder) {
                listener.onBitmapReady(null);
            }
            // The loader keeps the listener only weakly, so the result is delivered only if the
            // caller still references the listener when the download ends.
            new BadgeBitmapLoader(context, listener, badge, scale).execute(commonService.resolveImgUrl(badge.bg_pic));
        }
    }
}
