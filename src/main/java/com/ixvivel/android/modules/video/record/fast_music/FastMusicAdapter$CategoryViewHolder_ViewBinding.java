/*
 * Binds and releases the three views of a music category row for ButterKnife: the constructor
 * finds bg_image, selected_image and title_text under the source view and stores them in the
 * holder's fields, and unbind sets those fields back to null.
 */
package com.ixvivel.android.modules.video.record.fast_music;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class FastMusicAdapter$CategoryViewHolder_ViewBinding implements Unbinder {
  private FastMusicAdapter.CategoryViewHolder target;

  public FastMusicAdapter$CategoryViewHolder_ViewBinding(FastMusicAdapter.CategoryViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is absent or the view has another
    // type.
    target.bgImage = Utils.findRequiredViewAsType(source, R.id.bg_image, "field 'bgImage'", ImageView.class);
    target.selectedImage = Utils.findRequiredViewAsType(source, R.id.selected_image, "field 'selectedImage'", ImageView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
  }

  @Override
  public void unbind() {
    FastMusicAdapter.CategoryViewHolder target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bgImage = null;
    target.selectedImage = null;
    target.titleText = null;
  }
}
