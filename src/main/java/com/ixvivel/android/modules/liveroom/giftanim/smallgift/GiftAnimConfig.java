/*
 * Turns a gift's price and per-send count into particle settings for SmallGiftAnimator. The last
 * digit of the price picks a tier; tier and orientation pick the emitter mode, effect and particle
 * count; the send count picks the emission time and the emit count. No fields are kept, so calls
 * can come in any order, and the one instance comes from InstanceHolder.
 */
package com.ixvivel.android.modules.liveroom.giftanim.smallgift;

import com.ixvivel.android.common.helper.giftres.GiftResEntity;
import com.ixvivel.android.common.helper.giftres.GiftResManager;

public class GiftAnimConfig {
    /**
     * 计算礼物档位
     */
    public int getPriceTier(long giftPrice) {
        // Only the last decimal digit counts: 1, 3 and 5 give tier 1; 0, 6, 8 and 9 give tier 2;
        // 2, 4 and 7 fall through to tier 3. For example, 1999 ends in 9 and gives tier 2, and 125
        // gives tier 1. A negative price leaves a negative remainder, which matches neither set,
        // so it gets tier 3.
        final long k = 10L;

        if (giftPrice % k == 1 || giftPrice % k == 3 || giftPrice % k == 5) {
            return 1;
        }

        if (giftPrice % k == 0 || giftPrice % k == 6 || giftPrice % k == 8 || giftPrice % k == 9) {
            return 2;
        }

        return 3;
    }

    /**
     * 选择背景发射器样式（包括锚点位置以及类型）
     *
     * @param giftTier  礼物档位
     * @param landscape 是否横屏
     * @return {@link com.plattysoft.leonids.EmitterMode}
     */
    public int getEmitterMode(int giftTier, boolean landscape) {
        // Tiers other than 1, 2 and 3 keep mode 3, the same as tier 2. Orientation only matters
        // for tier 1.
        int emitterType = 3;
        if (giftTier == 1) {
            emitterType = landscape ? 2 : com.plattysoft.leonids.EmitterMode.PORTRAIT_TIER_ONE;
        } else if (giftTier == 2) {
            emitterType = 3;
        } else if (giftTier == 3) {
            emitterType = 1;
        }
        return emitterType;
    }

    /**
     * An id that GiftResManager does not know gives price 0. That ends in 0, so it lands in tier
     * 2.
     */
    public long getGiftPrice(int giftId) {
        long giftPrice = 0;
        GiftResEntity gift = GiftResManager.getInstance().getGift(giftId);
        if (gift != null) {
            giftPrice = gift.price;
        }
        return giftPrice;
    }

    /**
     * 选择背景effect
     *
     * @param giftTier     礼物档位
     * @param updateLayout 是否更新爆炸动画与礼物图的相对位置
     * @param landscape    是否横屏
     * @return {@link com.plattysoft.leonids.effects.Effect}
     */
    public com.plattysoft.leonids.effects.Effect createEffect(int giftTier, boolean updateLayout, boolean landscape) {
        // Tier 1 sizes its effect with the count from getParticleCount. Every tier other than 1
        // and 2, not just 3, gets the 2000 ms timed effect.
        com.plattysoft.leonids.effects.Effect effect = null;
        if (giftTier == 1) {
            effect = new com.plattysoft.leonids.effects.ParticleCountEffect(getParticleCount(giftTier, landscape), updateLayout);
        } else if (giftTier == 2) {
            effect = new com.plattysoft.leonids.effects.PlainEffect(updateLayout);
        } else {
            effect = new com.plattysoft.leonids.effects.TimedEffect(2000L, updateLayout);
        }
        return effect;
    }

    /**
     * 根据礼物档位和是否横屏决定动画的粒子个数
     *
     * @param giftTier             礼物档位
     * @param landscape            是否横屏
     * @return 礼物爆炸动画的粒子的个数
     */
    public int getParticleCount(int giftTier, boolean landscape) {
        // Only tier 1 depends on orientation: 50 in landscape, 140 in portrait. Unknown tiers keep
        // 90.
        int particleCount = 90;
        if (giftTier == 1) {
            particleCount = landscape ? 50 : 140;
        } else if (giftTier == 2) {
            particleCount = landscape ? 90 : 90;
        } else if (giftTier == 3) {
            particleCount = landscape ? 270 : 270;
        }
        return particleCount;
    }

    /**
     * Maps the number of gifts in this send to an emission time in milliseconds. For example, 66
     * falls in 51..80 and gives 2000, and zero or a negative count gives 0.
     */
    public long getDuration(int thisCount) {
        long duration;
        if (thisCount <= 0) {
            duration = 0L;
        } else if (thisCount <= 50) {
            duration = 1000L;
        } else if (thisCount <= 80) {
            duration = 2000L;
        } else if (thisCount <= 150) {
            duration = 3000L;
        } else if (thisCount <= 300) {
            duration = 4000L;
        } else if (thisCount <= 500) {
            duration = 5000L;
        } else if (thisCount <= 1000) {
            duration = 6000L;
        } else {
            duration = 7000L;
        }
        return duration;
    }

    /**
     * Counts up to 50 pass through unchanged; larger ones collapse into buckets capped at 200, so
     * 120 gives 90 and 5000 gives 200.
     */
    public int getScaledCount(int thisCount) {
        int scaleCount;
        if (thisCount <= 0) {
            scaleCount = 0;
        } else if (thisCount <= 50) {
            scaleCount = thisCount;
        } else if (thisCount <= 80) {
            scaleCount = 70;
        } else if (thisCount <= 150) {
            scaleCount = 90;
        } else if (thisCount <= 300) {
            scaleCount = 110;
        } else if (thisCount <= 500) {
            scaleCount = 130;
        } else if (thisCount <= 1000) {
            scaleCount = 170;
        } else {
            scaleCount = 200;
        }
        return scaleCount;
    }

    private GiftAnimConfig() {
    }

    /**
     * The JVM builds INSTANCE once, on first use of this nested class.
     */
    static class InstanceHolder {
        static final GiftAnimConfig INSTANCE = new GiftAnimConfig();
    }
}
