/*
 * Forwards a click on a picture banner with its bound index, reading the banner from the list at
 * click time; it skips the call when no listener is set or the list has become too short.
 */
package com.ixvivel.android.common.view.banner;

import android.view.View;

class LinkItemClickListener implements View.OnClickListener {
    final BannerAdapter.LinkViewHolder holder;
    final int position;

    LinkItemClickListener(BannerAdapter.LinkViewHolder linkHolder, int position) {
        this.holder = linkHolder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (this.holder.adapter.listener != null) {
            int i = this.position;
            if (i < this.holder.adapter.banners.size()) {
                this.holder.adapter.listener.onBannerClick(i, this.holder.adapter.banners.get(i));
            }
        }
    }
}
