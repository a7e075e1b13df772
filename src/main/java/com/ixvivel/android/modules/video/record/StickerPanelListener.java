/*
 * Routes selections from the sticker panel adapter to the cover fragment. Sticker clicks go to
 * onPanelStickerClick, with null stickers dropped, and position clicks go to
 * onPanelTextPasterClick unchanged.
 */
package com.ixvivel.android.modules.video.record;

import com.ixvivel.android.common.helper.paster_res.StickerResEntity;

class StickerPanelListener implements MomentEditCoverStickerAdapter.StickerSelectListener {
    final MomentEditCoverFragment_V2 fragment;

    StickerPanelListener(MomentEditCoverFragment_V2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStickerClick(StickerResEntity sticker) {
        if (sticker == null) {
            return;
        }
        fragment.onPanelStickerClick(sticker);
    }

    @Override
    public void onPositionClick(int position) {
        fragment.onPanelTextPasterClick(position);
    }
}
