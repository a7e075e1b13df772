/*
 * Binds and releases the single sticker image view of the fixed text-sticker row holder in the
 * cover sticker adapter, using ButterKnife.
 */
package com.ixvivel.android.modules.video.record;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class MomentEditCoverStickerAdapter$TextViewHolder_ViewBinding implements Unbinder {
  private MomentEditCoverStickerAdapter.TextViewHolder target;

  public MomentEditCoverStickerAdapter$TextViewHolder_ViewBinding(MomentEditCoverStickerAdapter.TextViewHolder target, View source) {
    this.target = target;

    // Both holder types look up the same sticker_image id, so both row layouts must define it as
    // an ImageView.
    target.stickerImage = Utils.findRequiredViewAsType(source, R.id.sticker_image, "field 'stickerImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    MomentEditCoverStickerAdapter.TextViewHolder target = this.target;
    // Guards against unbinding twice; the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stickerImage = null;
  }
}
