/*
 * Click handler for a sticker item's view holder that passes the holder's sticker to its adapter's
 * selection listener, doing nothing when no listener is set.
 */
package com.ixvivel.android.modules.video.record;

import android.view.View;

class ImageTextClickListener implements View.OnClickListener {
    final MomentEditCoverStickerAdapter.ImageTextViewHolder holder;

    ImageTextClickListener(MomentEditCoverStickerAdapter.ImageTextViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.adapter.listener != null) {
            holder.adapter.listener.onStickerClick(holder.sticker);
        }
    }
}
