/*
 * Binds the social screen's title bar and list fields to views found by id in the given root, and
 * clears them on unbind. A lookup throws if the view is missing or has the wrong type, and the
 * message names the field.
 */
package com.ixvivel.android.modules.message_box;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.pribevel.base.views.TitleBar;

public class MsgSocialCommentActivity_ViewBinding implements Unbinder {
  private MsgSocialCommentActivity target;

  public MsgSocialCommentActivity_ViewBinding(MsgSocialCommentActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.nn_title_bar, "field 'mTitleBar'", TitleBar.class);
  }

  @Override
  public void unbind() {
    MsgSocialCommentActivity target = this.target;
    // The target is nulled on the first call, so a second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.mTitleBar = null;
  }
}
