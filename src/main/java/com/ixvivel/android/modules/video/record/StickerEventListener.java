/*
 * Passes gesture callbacks from the live sticker editor back to the cover fragment. Drag and scale
 * gestures hide the sticker tray and toolbar while they run and bring them back afterwards. Taps
 * step the paster from selected to editing to text entry. The type tap marks the paster finished,
 * which onEditDoneClick treats as removing it.
 */
package com.ixvivel.android.modules.video.record;

import android.view.View;

import app.log.Logger;

import com.ixvivel.android.modules.video.record.view.StickerView;

class StickerEventListener implements StickerView.OnStickerListener{

    /**
     * Reads and changes the fragment's package-private views directly.
     */
    final MomentEditCoverFragment_V2 fragment;

    StickerEventListener(MomentEditCoverFragment_V2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPasterTypeTap(int pasterType) {
        Logger.error("onCloseClick========");
        fragment.pasterView.setStateFinished();
    }

    @Override
    public void onTextTap() {
        Logger.info("onDragTextInputClick========");
        // A first tap promotes a selected paster to editing and shows the tray; a tap while
        // editing opens the input box.
        if (fragment.pasterView.isStateSelected()) {
            fragment.stickerSelectEditRecyclerView.setVisibility(View.VISIBLE);
            fragment.stickerEditToolbar.setVisibility(View.VISIBLE);
            fragment.pasterView.setStateEditing();
        } else if (fragment.pasterView.isStateEditing()) {
            fragment.showInputBox();
        }
    }

    @Override
    public void onScaleHandleMove() {
        Logger.error("onDragTouchScaleUp========");
        fragment.stickerSelectEditRecyclerView.setVisibility(View.VISIBLE);
        fragment.stickerEditToolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDragEnd() {
        Logger.error("onDragTouchMoveEnd========");
        fragment.stickerSelectEditRecyclerView.setVisibility(View.VISIBLE);
        fragment.stickerEditToolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackgroundTap() {
        Logger.info("onDragWhiteSpaceClick========");
        fragment.toggleStickerEditor();
    }

    @Override
    public void onScaleHandleDown() {
        // The tray stays hidden for the whole gesture; onScaleHandleMove and onDragEnd show it
        // again.
        Logger.error("onDragTouchScaleDown========");
        fragment.stickerSelectEditRecyclerView.setVisibility(View.GONE);
        fragment.stickerEditToolbar.setVisibility(View.GONE);
    }

    @Override
    public void onEditTap() {
        Logger.info("onInputWhiteSpaceClick========");
        fragment.hideInputShowPanel();
    }

    @Override
    public void onDragStart() {
        Logger.error("onDragTouchMoveStart========");
        // A drag on a selected paster lifts it to editing before the tray is hidden.
        if (fragment.pasterView.isStateSelected()) {
            fragment.pasterView.setStateEditing();
        }
        fragment.stickerSelectEditRecyclerView.setVisibility(View.GONE);
        fragment.stickerEditToolbar.setVisibility(View.GONE);
    }
}
