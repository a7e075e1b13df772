/*
 * Forwards a click on a host banner to the adapter's listener with the banner index captured at
 * bind time. It reads the banner from the list at click time and drops the click if no listener is
 * set or the index is past the list's end.
 */
package com.ixvivel.android.common.view.banner;

import android.view.View;

class HostItemClickListener implements View.OnClickListener {
    final BannerAdapter.HostViewHolder holder;
    final int position;

    HostItemClickListener(BannerAdapter.HostViewHolder hostViewHolder, int position) {
        this.holder = hostViewHolder;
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
