package com.ixvivel.android.modules.video.tagmoments;

import android.app.Activity;
import android.view.View;

import com.pribevel.android.R;
import com.pribevel.base.views.image.FixScaleImageView;
import com.ixvivel.android.protocols.ShortVideoProtocol;

/**
 * The tag page's banner: loads the tag's banner from the server and hands it to TagBannerListener,
 * which shows it in the banner image and opens its link.
 */
public class TagBannerDelegate {
    private final Activity hostActivity;
    private final String tag;
    FixScaleImageView fixScaleImageView;

    public TagBannerDelegate(Activity hostActivity, String tag) {
        this.hostActivity = hostActivity;
        this.tag = tag;
    }

    public void bindView(View contentView) {
        fixScaleImageView = contentView.findViewById(R.id.tag_banner_image);
        new ShortVideoProtocol().loadTagBanner(tag, new TagBannerListener(this));
    }

    public Activity getHostActivity() {
        return hostActivity;
    }
}
