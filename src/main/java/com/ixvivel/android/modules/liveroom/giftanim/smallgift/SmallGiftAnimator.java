/*
 * Shows a particle burst made from a gift's image in a layer inflated from a ViewStub.
 * playGift(giftInfo) marks the animator busy, cancels running particles and loads the image
 * asynchronously. GiftImageLoadListener then calls playGift(bitmap, gift), which sets up the
 * shared ParticleSystem from GiftAnimConfig and emits. GiftAnimListener reports start and end.
 * Each end path runs finishAnimation, which clears the flag, cancels particles and calls finish on
 * the callback.
 */
package com.ixvivel.android.modules.liveroom.giftanim.smallgift;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.pribevel.android.R;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.helper.AppHelper;
import com.ixvivel.android.common.utils.CommonHelper;
import com.ixvivel.android.modules.liveroom.gift.ReceiveGiftInfo;
import com.ixvivel.android.protocols.base.DispatcherUrls;

public class SmallGiftAnimator {
    private BaseActivity activity;
    private ViewStub viewStub;
    private View rootView;
    GiftAnimCallback listener;
    GiftAnimConfig config;
    com.plattysoft.leonids.ParticleSystem particleSystem;
    ViewGroup animationLayer;
    private boolean isAnimating = false;

    /**
     * Without a ViewStub, rootView, animationLayer and particleSystem stay null. playGift(bitmap,
     * gift) then finishes at once, and stopAnimation returns early. The 200 passed to
     * ParticleSystem equals the largest value getScaledCount returns.
     */
    public SmallGiftAnimator(BaseActivity activity, ViewStub viewStub) {
        this.activity = activity;
        this.viewStub = viewStub;

        config = GiftAnimConfig.InstanceHolder.INSTANCE;

        // view
        if (rootView == null && this.viewStub != null) {
            rootView = this.viewStub.inflate();
            animationLayer = (ViewGroup) rootView
                    .findViewById(R.id.new_gift_animation);

            // animator
            particleSystem = new com.plattysoft.leonids.ParticleSystem(animationLayer,
                    200);

            CommonHelper.enableHardwareLayer(AppHelper.getContext(), animationLayer);
        }
    }

    public void setListener(GiftAnimCallback listener) {
        this.listener = listener;
    }

    /**
     * Does nothing once the activity is null or no longer reports itself as created.
     */
    private void stopParticles() {
        if (activity == null || !activity.isCreated()) {
            return;
        }
        if (particleSystem != null) {
            particleSystem.cancel();
        }
    }

    /**
     * 加载礼物图片并播放礼物动画
     *
     * @param giftInfo 收到的礼物
     */
    public void playGift(ReceiveGiftInfo giftInfo) {
        // Rejected calls leave isAnimating unchanged and fire no callback.
        if (giftInfo == null || activity == null || !activity.isCreated())
            return;

        // The flag is set before the async load, so isAnimating is already true while the image
        // downloads.
        isAnimating = true;

        stopParticles();

        String imgUrl = DispatcherUrls.resolveImgUrl(giftInfo.giftImageUrl);
        AppHelper.getImageLoader().loadImage(imgUrl, new GiftImageLoadListener(this, giftInfo));
    }

    /**
     * 播放粒子动画
     *
     * @param bitmap   礼物图片
     * @param giftInfo 收到的礼物
     */
    void playGift(Bitmap bitmap, ReceiveGiftInfo giftInfo) {
        // Both guards clear the flag and end through finishAnimation, so the callback still
        // receives finish.
        if (particleSystem == null || giftInfo == null || bitmap == null) {
            isAnimating = false;
            finishAnimation();
            return;
        }

        if (config == null || animationLayer == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            isAnimating = false;
            finishAnimation();
            return;
        }

        long giftPrice = config.getGiftPrice(giftInfo.giftId);
        // For example, price 1999 gives tier 2, which picks emitter mode 3, effect PlainEffect and 90
        // particles.
        int giftTier = config.getPriceTier(giftPrice);
        boolean landscape = ScreenUtils.isLandscape();

        com.plattysoft.leonids.ParticleSystem animator = particleSystem;
        animator.setTimeToLive(2000L);
        // giftInfo.selected goes to the particle image here and, as updateLayout, to the effect
        // below.
        animator.setParticleImage(bitmap, giftInfo.selected, config.getEmitterMode(giftTier, landscape));
        // For example, thisCount 66 gives a 2000 ms emission.
        animator.setDuration(config.getDuration(giftInfo.thisCount));

        float startAlpha = 0.5f;
        animator.setFadeIn(200L);
        // Alpha rises from 0.5 to 1.0 over the first 200 ms, the same span as the fade-in.
        animator.addModifier(new com.plattysoft.leonids.modifiers.AlphaModifier(startAlpha, 1.0f, 0L, 200L));

        animator.addEffect(config.createEffect(giftTier, giftInfo.selected, landscape));

        // Tier 2 uses a fixed speed of 0.0008; every other tier uses 0.0006 to 0.0008. In each
        // case the tier's particle count fills both count arguments.
        int count = config.getParticleCount(giftTier, landscape);
        com.plattysoft.leonids.initializers.SpeedRangeInitializer initializer = null;
        if (giftTier == 1) {
            initializer = new com.plattysoft.leonids.initializers.SpeedRangeInitializer(0.0006f, 0.0008f, count, count);
        } else if (giftTier == 2) {
            initializer = new com.plattysoft.leonids.initializers.SpeedRangeInitializer(0.0008f, 0.0008f, count, count);
        } else {
            initializer = new com.plattysoft.leonids.initializers.SpeedRangeInitializer(0.0006f, 0.0008f, count, count);
        }
        animator.addInitializer(initializer);

        // The listener is set before emit, so onStart and onEnd reach this animator.
        animator.setListener(new GiftAnimListener(this));
        // The emitted count is compressed; for example, thisCount 400 emits 130.
        animator.emit(animationLayer, config.getScaledCount(giftInfo.thisCount));
    }

    /**
     * 礼物动画由于某些因素停止动画
     */
    public void stopAnimation() {
        // Without an inflated layout, nothing happens, and isAnimating is not cleared either.
        if (rootView == null) {
            return;
        }
        isAnimating = false;
        stopParticles();
    }


    /**
     * finish reaches the callback even when stopAnimation returned early.
     */
    void finishAnimation() {
        stopAnimation();
        if (listener != null) {
            listener.finish();
        }
    }

    public boolean isAnimating() {
        return isAnimating;
    }

    /**
     * Lets a caller override the busy flag directly.
     */
    public void setAnimating(boolean animating) {
        isAnimating = animating;
    }

    public interface GiftAnimCallback {
        void start();

        void finish();
    }
}
