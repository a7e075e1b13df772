/*
 * Binds and releases the three views of the music library row for ButterKnife: the constructor
 * finds icon_image, title_text and selected_image under the source view and stores them in the
 * holder's fields, and unbind sets those fields back to null.
 */
package com.ixvivel.android.modules.video.record.fast_music;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class FastMusicAdapter$MusicViewHolder_ViewBinding implements Unbinder {
  private FastMusicAdapter.MusicViewHolder target;

  public FastMusicAdapter$MusicViewHolder_ViewBinding(FastMusicAdapter.MusicViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is missing or the view is not of the
    // requested type.
    target.iconImage = Utils.findRequiredViewAsType(source, R.id.icon_image, "field 'iconImage'", ImageView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.selectedImage = Utils.findRequiredViewAsType(source, R.id.selected_image, "field 'selectedImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    FastMusicAdapter.MusicViewHolder target = this.target;
    // Clearing target on the first call makes any later unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconImage = null;
    target.titleText = null;
    target.selectedImage = null;
  }
}
