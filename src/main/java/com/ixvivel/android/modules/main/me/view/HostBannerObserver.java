/*
 * Receives the banner list fetched for the host center and applies it to the activity's banner
 * view; errors go to the base observer.
 */
package com.ixvivel.android.modules.main.me.view;

import com.ixvivel.android.common.utils.RxSchedulers;
import com.ixvivel.android.modules.main.home_v3.entity.HomeBannerListV3;

class HostBannerObserver extends RxSchedulers.RxFailObserver {
    final HostCenterActivity activity;

    HostBannerObserver(HostCenterActivity hostCenterActivity) {
        this.activity = hostCenterActivity;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
    }

    @Override
    public void onNext(Object value) {
        // The value is cast without a check, so the stream must emit HomeBannerListV3. A null list
        // or null models leaves the banner as it was.
        HomeBannerListV3 bannerList = (HomeBannerListV3) value;
        if (bannerList != null && bannerList.getModels() != null) {
            // The layout step runs first: it shows the parent and sizes the banner before the new
            // data reaches it.
            this.activity.updateBannerLayout(this.activity.banner, bannerList.getModels());
            if (this.activity.banner != null) {
                this.activity.banner.updateBannerData(bannerList.getModels());
            }
        }
    }
}
