/*
 * Finds the delete TextView by id, and findRequiredView throws if the id is absent. castView then
 * throws an IllegalStateException if the view is not a TextView. Both error messages name the
 * tvDelete field.
 */
package com.ixvivel.android.modules.video.momentdetail;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class CommentItemMenuDialog_ViewBinding implements Unbinder {
  public CommentItemMenuDialog_ViewBinding(CommentItemMenuDialog target, View source) {
    TextView tvDelete = Utils.castView(Utils.findRequiredView(source, R.id.tv_comment_delete, "field 'tvDelete' and method 'onDelete'"), R.id.tv_comment_delete, "field 'tvDelete'", TextView.class);
    throw null;
  }

  @Override
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
