package com.ixvivel.android.modules.video.record;

import android.view.View;

import com.ixvivel.android.modules.video.record.view.StickerView;

import app.log.Logger;

/**
 * Drives the editable pasterView's state changes and panel visibility for the fragment it holds.
 */
class FragmentStickerListener implements StickerView.OnStickerListener {

    final MomentEditCoverFragment fragment;

    FragmentStickerListener(MomentEditCoverFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Only marks the paster finished. finishStickerEdit then clears pasterParam when the edit is
     * confirmed.
     */
    @Override
    public void onPasterTypeTap(int type) {
        // close button tapped: remove the sticker
        Logger.error("onCloseClick========");
        fragment.pasterView.setStateFinished();
    }

    /**
     * The first tap on a selected paster opens editing, and a tap while editing opens text input.
     * Taps in any other state are ignored.
     */
    @Override
    public void onTextTap() {
        Logger.info("onDragTextInputClick========");
        if (fragment.pasterView.isStateSelected()) {
            fragment.stickerSelectEditRecyclerView.setVisibility(View.VISIBLE);
            fragment.stickerEditToolbar.setVisibility(View.VISIBLE);
            fragment.pasterView.setStateEditing();
        } else if (fragment.pasterView.isStateEditing()) {
            fragment.showInputPanel();
        }
    }

    @Override
    public void onBackgroundTap() {
        // user tapped somewhere else in the view
        Logger.info("onDragWhiteSpaceClick========");
        fragment.toggleStickerEditPanel();
    }

    @Override
    public void onDragStart() {
        // user starts to drag the sticker so we need to hide the sticker select panel
        Logger.error("onDragTouchMoveStart========");
        // A drag from selected also promotes to editing, so the panel that onDragEnd shows matches
        // the paster state.
        if (fragment.pasterView.isStateSelected()) {
            fragment.pasterView.setStateEditing();
        }
        fragment.stickerSelectEditRecyclerView.setVisibility(View.GONE);
        fragment.stickerEditToolbar.setVisibility(View.GONE);
    }

    @Override
    public void onDragEnd() {
        // user ends dragging so we show the sticker select panel
        Logger.error("onDragTouchMoveEnd========");
        // Shown whatever the state before the drag.
        fragment.stickerSelectEditRecyclerView.setVisibility(View.VISIBLE);
        fragment.stickerEditToolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onScaleHandleDown() {
        // user starts to scale the sticker so we need to hide the sticker select panel
        Logger.error("onDragTouchScaleDown========");
        fragment.stickerSelectEditRecyclerView.setVisibility(View.GONE);
        fragment.stickerEditToolbar.setVisibility(View.GONE);
    }

    @Override
    public void onScaleHandleMove() {
        // user ends scaling so we show the sticker select panel
        Logger.error("onDragTouchScaleUp========");
        fragment.stickerSelectEditRecyclerView.setVisibility(View.VISIBLE);
        fragment.stickerEditToolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onEditTap() {
        // tap outside the text input: close it and show the sticker select panel again
        Logger.info("onInputWhiteSpaceClick========");
        fragment.showStickerSelectPanel();
    }
}
