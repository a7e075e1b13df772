/*
 * Uses ButterKnife to bind the views of the V2 cover-editing fragment's layout into that
 * fragment's fields, and to clear those fields again. The constructor looks up each view under the
 * passed root by resource id and assigns it to the fragment. unbind later nulls the same fields
 * and drops the fragment reference, so each binding object can be unbound only once. The inflated
 * layout must contain every listed id before construction, and the fragment must not read these
 * fields after unbind.
 */
package com.ixvivel.android.modules.video.record;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.ixvivel.android.common.view.FixSizeLayout;
import com.ixvivel.android.common.view.recycleimage.RecyclingImageView;
import com.ixvivel.android.modules.video.record.view.CoverPickerView;
import com.ixvivel.android.modules.video.record.view.HighLightOverlayView;
import com.ixvivel.android.modules.video.record.view.StickerView;

public class MomentEditCoverFragment_V2_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields this binding fills; unbind sets it to null, which also marks the
   * binding as used up.
   */
  private MomentEditCoverFragment_V2 target;

  /**
   * Each lookup searches the view tree under source. If an id is absent, or the view found is not
   * of the requested class, ButterKnife throws an exception whose message includes the quoted
   * field description. A layout change that removes or retypes a view therefore fails here, at
   * bind time.
   */
  public MomentEditCoverFragment_V2_ViewBinding(MomentEditCoverFragment_V2 target, View source) {
    this.target = target;

    target.rootView = Utils.findRequiredViewAsType(source, R.id.cover_root_view, "field 'rootView'", RelativeLayout.class);
    target.overlayView = Utils.findRequiredViewAsType(source, R.id.overlay_view, "field 'overlayView'", HighLightOverlayView.class);
    // This layout has no texture video view, unlike the non-V2 fragment binding, and the bitmap
    // view is bound as a RecyclingImageView rather than a plain ImageView.
    target.textureBitmapView = Utils.findRequiredViewAsType(source, R.id.texture_bitmap_view, "field 'textureBitmapView'", RecyclingImageView.class);
    target.selectCoverTextView = Utils.findRequiredViewAsType(source, R.id.select_cover_text_view, "field 'selectCoverTextView'", TextView.class);
    target.coverPickerView = Utils.findRequiredViewAsType(source, R.id.cover_picker_view, "field 'coverPickerView'", CoverPickerView.class);
    target.selectCoverLayout = Utils.findRequiredViewAsType(source, R.id.select_cover_layout, "field 'selectCoverLayout'", RelativeLayout.class);
    target.selectStickerLayout = Utils.findRequiredViewAsType(source, R.id.sticker_select_layout, "field 'selectStickerLayout'", RelativeLayout.class);
    target.stickerRecyclerView = Utils.findRequiredViewAsType(source, R.id.sticker_select_recyclerview, "field 'stickerRecyclerView'", RecyclerView.class);
    // No target class is given, so bottomView is bound as a plain View with no type check.
    target.bottomView = Utils.findRequiredView(source, R.id.bottom_view, "field 'bottomView'");
    target.fixSizeLayout = Utils.findRequiredViewAsType(source, R.id.fix_layout, "field 'fixSizeLayout'", FixSizeLayout.class);
    target.stickerEditLayout = Utils.findRequiredViewAsType(source, R.id.sticker_edit_layout, "field 'stickerEditLayout'", RelativeLayout.class);
    // Two StickerView fields are bound: pasterView from sticker_view here, and pasterPreviewView
    // from sticker_preview_view below, each with its own id.
    target.pasterView = Utils.findRequiredViewAsType(source, R.id.sticker_view, "field 'pasterView'", StickerView.class);
    target.bottomInputLayout = Utils.findRequiredViewAsType(source, R.id.bottom_input_layout, "field 'bottomInputLayout'", RelativeLayout.class);
    target.inputEdit = Utils.findRequiredViewAsType(source, R.id.input_edit, "field 'inputEdit'", EditText.class);
    target.inputDoneView = Utils.findRequiredViewAsType(source, R.id.input_done_btn, "field 'inputDoneView'", TextView.class);
    target.inputClearBtn = Utils.findRequiredViewAsType(source, R.id.input_clear_btn, "field 'inputClearBtn'", ImageView.class);
    target.pasterPreviewView = Utils.findRequiredViewAsType(source, R.id.sticker_preview_view, "field 'pasterPreviewView'", StickerView.class);
    target.stickerSelectEditRecyclerView = Utils.findRequiredViewAsType(source, R.id.sticker_select_edit_recyclerview, "field 'stickerSelectEditRecyclerView'", RecyclerView.class);
    target.stickerEditToolbar = Utils.findRequiredViewAsType(source, R.id.sticker_edit_toolbar, "field 'stickerEditToolbar'", RelativeLayout.class);
    target.editStickerDoneText = Utils.findRequiredViewAsType(source, R.id.toolbar_done_txt, "field 'editStickerDoneText'", TextView.class);
    target.editStickerCancelText = Utils.findRequiredViewAsType(source, R.id.toolbar_cancel_txt, "field 'editStickerCancelText'", TextView.class);
  }

  @Override
  public void unbind() {
    MomentEditCoverFragment_V2 target = this.target;
    // Reading the field into a local and checking it makes a second unbind throw instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its own reference before clearing the fragment's fields, so it holds
    // nothing afterwards.
    this.target = null;

    // Nulling every bound field lets the old view hierarchy be released once the fragment no
    // longer holds it. The order of these assignments has no effect.
    target.rootView = null;
    target.overlayView = null;
    target.textureBitmapView = null;
    target.selectCoverTextView = null;
    target.coverPickerView = null;
    target.selectCoverLayout = null;
    target.selectStickerLayout = null;
    target.stickerRecyclerView = null;
    target.bottomView = null;
    target.fixSizeLayout = null;
    target.stickerEditLayout = null;
    target.pasterView = null;
    target.bottomInputLayout = null;
    target.inputEdit = null;
    target.inputDoneView = null;
    target.inputClearBtn = null;
    target.pasterPreviewView = null;
    target.stickerSelectEditRecyclerView = null;
    target.stickerEditToolbar = null;
    target.editStickerDoneText = null;
    target.editStickerCancelText = null;
  }
}
