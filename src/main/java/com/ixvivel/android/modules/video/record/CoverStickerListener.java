/*
 * Routes choices from the cover sticker adapter to the fragment: a sticker tap selects that
 * sticker, and a position tap selects a text style, both through static fragment helpers.
 */
package com.ixvivel.android.modules.video.record;

import com.ixvivel.android.common.helper.paster_res.StickerResEntity;

class CoverStickerListener implements MomentEditCoverStickerAdapter.StickerSelectListener {
    final MomentEditCoverFragment fragment;

    CoverStickerListener(MomentEditCoverFragment f) {
        this.fragment = f;
    }

    @Override
    public void onStickerClick(StickerResEntity sticker) {
        // A null sticker is ignored.
        if (sticker != null) {
            MomentEditCoverFragment.selectStickerFromPreview(this.fragment, sticker);
        }
    }

    @Override
    public void onPositionClick(int position) {
        MomentEditCoverFragment.selectTextStyleFromPreview(this.fragment, position);
    }
}
