/*
 * Opens the tapped host center banner through DeepLinkHelper, looking it up by position in the
 * activity's bannerList.
 */
package com.ixvivel.android.modules.main.me.view;

import com.ixvivel.android.modules.main.home_v3.DeepLinkHelper;
import com.youth.banner.listener.OnBannerListener;

class BannerClickListener implements OnBannerListener {
    final HostCenterActivity activity;

    BannerClickListener(HostCenterActivity hostCenterActivity) {
        this.activity = hostCenterActivity;
    }

    @Override
    public void OnBannerClick(int position) {
        // The position must be a valid index into activity.bannerList.
        DeepLinkHelper.openBanner(this.activity, this.activity.bannerList.get(position), position, 3);
    }
}
