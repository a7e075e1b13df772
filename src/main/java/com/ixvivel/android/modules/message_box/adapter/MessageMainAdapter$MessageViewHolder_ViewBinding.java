/*
 * Fills the eight view fields of a message row holder from the row's view, and clears them again
 * on unbind. Unbind can succeed only once per binding, because it drops its saved holder before
 * nulling the fields.
 */
package com.ixvivel.android.modules.message_box.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class MessageMainAdapter$MessageViewHolder_ViewBinding implements Unbinder {
  private MessageMainAdapter.MessageViewHolder holder;

  public MessageMainAdapter$MessageViewHolder_ViewBinding(MessageMainAdapter.MessageViewHolder holder, View source) {
    this.holder = holder;

    // Each lookup fails at once if the id is absent from source or the view has another type, and
    // the quoted field name goes into the error message.
    holder.headImage = Utils.findRequiredViewAsType(source, R.id.head_image, "field 'headImage'", ImageView.class);
    holder.nameText = Utils.findRequiredViewAsType(source, R.id.name_text, "field 'nameText'", TextView.class);
    holder.timeText = Utils.findRequiredViewAsType(source, R.id.time_text, "field 'timeText'", TextView.class);
    holder.contentText = Utils.findRequiredViewAsType(source, R.id.content_text, "field 'contentText'", TextView.class);
    holder.redCountTextView = Utils.findRequiredViewAsType(source, R.id.red_count_text, "field 'redCountTextView'", TextView.class);
    holder.disableReddotImage = Utils.findRequiredViewAsType(source, R.id.disable_reddot_image, "field 'disableReddotImage'", ImageView.class);
    holder.staffImage = Utils.findRequiredViewAsType(source, R.id.staff_image, "field 'staffImage'", ImageView.class);
    holder.levelImage = Utils.findRequiredViewAsType(source, R.id.level, "field 'levelImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    MessageMainAdapter.MessageViewHolder holder = this.holder;
    if (holder == null) {
      // A second unbind lands here, since the first one already set the saved holder to null.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.headImage = null;
    holder.nameText = null;
    holder.timeText = null;
    holder.contentText = null;
    holder.redCountTextView = null;
    holder.disableReddotImage = null;
    holder.staffImage = null;
    holder.levelImage = null;
  }
}
