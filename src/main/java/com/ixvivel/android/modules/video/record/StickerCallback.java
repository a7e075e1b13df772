/*
 * Routes selection events from the sticker adapter to static helpers on the fragment: sticker
 * clicks go to selectStickerInEdit and position clicks to selectTextStyleInEdit.
 */
package com.ixvivel.android.modules.video.record;

import com.ixvivel.android.common.helper.paster_res.StickerResEntity;

class StickerCallback implements MomentEditCoverStickerAdapter.StickerSelectListener {
    final MomentEditCoverFragment fragment;

    StickerCallback(MomentEditCoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStickerClick(StickerResEntity sticker) {
        // A null sticker is dropped here, so this path only passes non-null entries to
        // selectStickerInEdit.
        if (sticker == null) return;
        MomentEditCoverFragment.selectStickerInEdit(fragment, sticker);
    }

    @Override
    public void onPositionClick(int position) {
        MomentEditCoverFragment.selectTextStyleInEdit(fragment, position);
    }
}
