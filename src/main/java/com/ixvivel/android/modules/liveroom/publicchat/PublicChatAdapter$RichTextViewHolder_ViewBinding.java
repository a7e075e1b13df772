/*
 * Connects RichTextViewHolder's textView to the row's message_text view when constructed, and
 * clears it in unbind. target is nulled first, so a second unbind throws IllegalStateException.
 */
package com.ixvivel.android.modules.liveroom.publicchat;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.ixvivel.android.common.view.nonorichtext.NonoRichTextView;

public class PublicChatAdapter$RichTextViewHolder_ViewBinding implements Unbinder {
  private PublicChatAdapter.RichTextViewHolder target;

  public PublicChatAdapter$RichTextViewHolder_ViewBinding(PublicChatAdapter.RichTextViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails rather than returning null when the row lacks message_text.
    target.textView = Utils.findRequiredViewAsType(source, R.id.message_text, "field 'textView'", NonoRichTextView.class);
  }

  @Override
  public void unbind() {
    PublicChatAdapter.RichTextViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
  }
}
