/*
 * Fills the five view fields of a board message row from its inflated item view and nulls them
 * again on unbind. ButterKnife.bind in the holder's constructor runs this when each row is
 * created.
 */
package com.ixvivel.android.modules.message_box;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class MsgBoardAdapter$MessageViewHolder_ViewBinding implements Unbinder {
  private MsgBoardAdapter.MessageViewHolder target;

  public MsgBoardAdapter$MessageViewHolder_ViewBinding(MsgBoardAdapter.MessageViewHolder target,
      View source) {
    this.target = target;

    target.contentText = Utils.findRequiredViewAsType(source, R.id.content_text, "field 'contentText'", TextView.class);
    target.timeText = Utils.findRequiredViewAsType(source, R.id.time_text, "field 'timeText'", TextView.class);
    // contentLayout and vLine are looked up as plain Views, so no type check applies to them. The
    // other three must be TextViews.
    target.contentLayout = Utils.findRequiredView(source, R.id.content_layout, "field 'contentLayout'");
    target.linkText = Utils.findRequiredViewAsType(source, R.id.link_text, "field 'linkText'", TextView.class);
    target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
  }

  @Override
  public void unbind() {
    MsgBoardAdapter.MessageViewHolder target = this.target;
    // The same one-shot rule as other bindings applies: calling unbind twice throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentText = null;
    target.timeText = null;
    target.contentLayout = null;
    target.linkText = null;
    target.vLine = null;
  }
}
