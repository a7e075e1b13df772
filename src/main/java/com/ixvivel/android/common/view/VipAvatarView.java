/*
 * FrameLayout that shows a user avatar, optionally centered inside a larger badge image. Every
 * display method removes the current children and adds new ImageViews, so one presentation
 * replaces the previous one. Sizes follow fixed reference dimensions: the requested size is
 * treated as the badge width, and the avatar and badge height are scaled from 98 by 122 with a 72
 * avatar, or 252 by 314 with a 180 avatar for VIP. A badge is drawn only when a positive vipId
 * maps to a non-empty URL; otherwise a single avatar is loaded.
 */
package com.ixvivel.android.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pribevel.android.R;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.common.helper.vipavatar.VipAvatarConfigManager;
import app.res.attrs.StyleableAttrs;

public class VipAvatarView extends FrameLayout {

    /**
     * Zero means no placeholder attribute was given, in which case the constructor shows nothing.
     */
    private int placeholderResId;

    public VipAvatarView(Context context) {
        this(context, null);
    }

    public VipAvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipAvatarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.VipAvatarView);
        placeholderResId = typedArray.getResourceId(R.styleable.VipAvatarView_vav_placeholder, 0);
        typedArray.recycle();

        if (placeholderResId != 0) {
            showPlaceholder();
        }
    }


    public void showPlaceholder() {
        removeAllViews();
        ImageView imgView = new ImageView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addView(imgView, params);
        imgView.setImageResource(placeholderResId);
    }

    public void setAvatar(String icon, int size) {
        // With vipId 0 this takes the single-avatar path, at the scaled avatar size rather than
        // the size passed in.
        setAvatarWithBadge(0, icon, size, false);
    }

    public void setVipAvatar(String icon, int size) {
        setAvatarWithBadge(0, icon, size, true);
    }

    private void setAvatarWithBadge(int vipId, String iconUrl, int size, boolean vip) {
        int bgWidthNormal = 98;
        int bgHeightNormal = 122;
        int avatarSizeNormal = 72;
        if (vip) {
            bgWidthNormal = 252;
            bgHeightNormal = 314;
            avatarSizeNormal = 180;
        }
        int sizeOff = (bgWidthNormal - avatarSizeNormal) / 2;

        int avatarSizePx = ScreenUtils.dpToPx(getContext(), (float) size);
        int bgWidthPx = avatarSizePx;
        int bgHeightPx = bgHeightNormal * avatarSizePx / bgWidthNormal;
        // Scales the avatar to the badge width: VIP at 200 px gives 180 * 200 / 252 = 142 px, and
        // the badge height is 314 * 200 / 252 = 249 px after integer division.
        int aSizePx = (int) (avatarSizeNormal * avatarSizePx * 1.0f / bgWidthNormal);
        String url;
        if (vipId <= 0) {
            // The pixel size is converted back to dp because loadSingleAvatar converts its
            // argument to pixels again; the round trip can shift the result by a pixel.
            loadSingleAvatar(iconUrl, ScreenUtils.pxToDp(getContext(), (float) aSizePx));
            return;
        }
        if (vip) {
            url = VipAvatarConfigManager.getInstance().getBigPicPath(vipId);
        } else {
            url = VipAvatarConfigManager.getInstance().getSmallPicPath(vipId);
        }

        if (TextUtils.isEmpty(url)) {
            loadSingleAvatar(iconUrl, ScreenUtils.pxToDp(getContext(), (float) aSizePx));
            return;
        }

        // Cleared only after a badge URL is found, so both fallback paths leave replacing the
        // children to loadSingleAvatar.
        removeAllViews();

        // draw avatar
        ImageView avatarView = new ImageView(getContext());
        // Added before the badge, so the badge is drawn on top of the avatar.
        LayoutParams params = new LayoutParams(aSizePx, aSizePx);
        params.gravity = Gravity.CENTER;
        addView(avatarView, params);
        AppInitHelper.getImageLoader().loadAvatar(iconUrl, avatarView, R.drawable.nn_icon_me_userhead_default);

        // draw user badge
        ImageView badgeView = new ImageView(getContext());
        LayoutParams bgParam = new LayoutParams(bgWidthPx, bgHeightPx);
        bgParam.gravity = Gravity.CENTER;
        addView(badgeView, bgParam);
        // Loaded with 0 as the placeholder argument, unlike the avatar, which uses the default
        // head drawable.
        AppInitHelper.getImageLoader().loadImage(url, badgeView, 0);
    }

    /**
     * Takes the size in dp and converts it to pixels; an empty URL shows the default head drawable
     * directly instead of going through the loader.
     */
    private void loadSingleAvatar(String iconUrl, int size) {
        removeAllViews();
        ImageView avatarView = new ImageView(getContext());
        int avatarSizePx = ScreenUtils.dpToPx(getContext(), (float) size);
        LayoutParams params = new LayoutParams(avatarSizePx, avatarSizePx);
        params.gravity = Gravity.CENTER;
        addView(avatarView, params);
        if (TextUtils.isEmpty(iconUrl)) {
            avatarView.setImageResource(R.drawable.nn_icon_me_userhead_default);
        } else {
            AppInitHelper.getImageLoader().loadAvatar(iconUrl, avatarView, R.drawable.nn_icon_me_userhead_default);
        }
    }
}
