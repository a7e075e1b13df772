/*
 * Computes BannerHelper.itemSize once after the next global layout, with the same formula as
 * layoutItem: screen width minus twice the edge margin in pixels. applyScale then measures scroll
 * progress in whole items.
 */
package com.ixvivel.android.common.view.banner;

import android.content.Context;
import android.view.ViewTreeObserver;

import com.pribevel.common.utils.ScreenUtils;

class BannerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final BannerHelper helper;

    BannerLayoutListener(BannerHelper bannerHelper) {
        this.helper = bannerHelper;
    }

    @Override
    public void onGlobalLayout() {
        // Unregistering first makes this run only once per registration.
        this.helper.recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        BannerHelper bannerHelper = this.helper;
        bannerHelper.itemSize = ScreenUtils.getScreenWidth(bannerHelper.context) - (ScreenUtils.dp2px(this.helper.context, (float) this.helper.edgeMargin) * 2);
    }
}
