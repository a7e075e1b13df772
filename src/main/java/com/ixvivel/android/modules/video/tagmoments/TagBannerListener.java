/*
 * Shows a tag banner image when the protocol callback delivers one and makes the image clickable.
 * A click opens web links in the in-app browser and opens the wallet for the topup scheme. Views
 * and the host activity are reached through the delegate passed in. A failed load leaves the
 * banner view as it was.
 */
package com.ixvivel.android.modules.video.tagmoments;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.pribevel.android.R;
import com.pribevel.common.entity.FailEntity;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.modules.wallet.WalletActivity;
import com.ixvivel.android.modules.webview.BrowserActivity;
import com.ixvivel.android.protocols.ShortVideoProtocol;
import com.ixvivel.android.protocols.entity.TagBannerEntity;
import app.util.CommonUtils;

class TagBannerListener implements ShortVideoProtocol.TagBannerCallback {
    final TagBannerDelegate delegate;

    TagBannerListener(TagBannerDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onTagBannerLoaded(final TagBannerEntity banner) {
        // Nothing is shown unless the banner, its picture URL and the image view all exist, so in
        // that case the view keeps its current visibility.
        if (banner != null && !TextUtils.isEmpty(banner.pic) && delegate.fixScaleImageView != null) {
            AppInitHelper.getImageLoader().loadImage(banner.pic, delegate.fixScaleImageView, R.drawable.nn_transparent);
            delegate.fixScaleImageView.setVisibility(View.VISIBLE);
            delegate.fixScaleImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The link is read at click time, and an empty link does nothing.
                    if (banner != null) {
                        String url = banner.link;
                        if (!CommonUtils.isEmpty(url)) {
                            Uri uri = Uri.parse(url);
                            String scheme = uri.getScheme();
                            // The scheme comparison is case-sensitive, so an uppercase "HTTP"
                            // scheme, or any scheme other than these three, falls through and
                            // nothing opens.
                            if ("http".equals(scheme) || "https".equals(scheme)) {
                                delegate.getHostActivity().startActivity(BrowserActivity.createIntent(delegate.getHostActivity(), url));
                            } else if ("topup".equals(scheme)) {
                                delegate.getHostActivity().startActivity(WalletActivity.createIntent(delegate.getHostActivity()));
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onFailure(FailEntity errEntity) {

    }
}
