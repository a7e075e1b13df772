/*
 * Routes selections from the sticker tray adapter to the cover fragment. Non-null sticker clicks
 * reach onTrayStickerClick and position clicks reach onTrayTextPasterClick; a null sticker is
 * ignored.
 */
package com.ixvivel.android.modules.video.record;

import com.ixvivel.android.common.helper.paster_res.StickerResEntity;

class StickerTrayListener implements MomentEditCoverStickerAdapter.StickerSelectListener {
    final MomentEditCoverFragment_V2 fragment;

    StickerTrayListener(MomentEditCoverFragment_V2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStickerClick(StickerResEntity sticker) {
        if (sticker == null) {
            return;
        }
        fragment.onTrayStickerClick(sticker);
    }

    @Override
    public void onPositionClick(int position) {
        fragment.onTrayTextPasterClick(position);
    }
}
