/*
 * Reacts to untyped observed values by treating them as a banner list and ignoring null. It hands
 * the list to CategoryDetailActivityV2.updateBanner for the activity's banner view, then sets the
 * same list on that view directly.
 */
package com.ixvivel.android.modules.main.category.view;

import androidx.lifecycle.Observer;

import com.pribevel.android.R;
import com.ixvivel.android.common.view.Banner;
import com.ixvivel.android.protocols.entity.BannerEntity;

import java.util.List;

final class CategoryBannerObserver implements Observer {

    final CategoryDetailActivityV2 activity;

    CategoryBannerObserver(CategoryDetailActivityV2 activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Object value) {
        // The cast only checks at runtime that the value is a List. Element types are not checked
        // here.
        List<BannerEntity> banners = (List<BannerEntity>) value;
        if (banners != null) {
            CategoryDetailActivityV2.updateBanner(activity, (Banner) activity.findViewById(R.id.banner_category), banners);
            ((Banner) activity.findViewById(R.id.banner_category)).setBanners(banners);
        }
    }
}
