/*
 * Forwards a click on a trailer banner with the index and entity captured at bind time, so it
 * reports that entity even if the list has changed since; without a listener nothing happens.
 */
package com.ixvivel.android.common.view.banner;

import android.view.View;

import com.ixvivel.android.protocols.entity.BannerEntity;

class TrailerItemClickListener implements View.OnClickListener {
    final BannerAdapter.TrailerViewHolder holder;
    final BannerEntity entity;
    final int position;

    TrailerItemClickListener(BannerAdapter.TrailerViewHolder trailerHolder, int position, BannerEntity entity) {
        this.holder = trailerHolder;
        this.position = position;
        this.entity = entity;
    }

    @Override
    public void onClick(View view) {
        if (this.holder.adapter.listener != null) {
            this.holder.adapter.listener.onBannerClick(this.position, this.entity);
        }
    }
}
