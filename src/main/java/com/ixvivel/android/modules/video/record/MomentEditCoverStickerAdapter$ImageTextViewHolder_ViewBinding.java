/*
 * Binds and releases the single sticker image view of the image-sticker row holder in the cover
 * sticker adapter, using ButterKnife.
 */
package com.ixvivel.android.modules.video.record;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class MomentEditCoverStickerAdapter$ImageTextViewHolder_ViewBinding implements Unbinder {
  private MomentEditCoverStickerAdapter.ImageTextViewHolder target;

  public MomentEditCoverStickerAdapter$ImageTextViewHolder_ViewBinding(MomentEditCoverStickerAdapter.ImageTextViewHolder target, View source) {
    this.target = target;

    // Throws at bind time if the row layout lacks an ImageView with id sticker_image.
    target.stickerImage = Utils.findRequiredViewAsType(source, R.id.sticker_image, "field 'stickerImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    MomentEditCoverStickerAdapter.ImageTextViewHolder target = this.target;
    // A second unbind throws because target was already cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stickerImage = null;
  }
}
