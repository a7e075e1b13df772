/*
 * Looks up the collapse-tips TextView by id in the source view. findRequiredViewAsType throws an
 * IllegalStateException if the id is missing or the view is not a TextView.
 */
package com.ixvivel.android.modules.video.momentdetail;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class CollapseViewProvider$ViewHolder_ViewBinding implements Unbinder {
  public CollapseViewProvider$ViewHolder_ViewBinding(CollapseViewProvider$ViewHolder target,
      View source) {
    TextView tvCollapseTips = Utils.findRequiredViewAsType(source, R.id.tv_collapse_tips, "field 'tvCollapseTips'", TextView.class);
    throw null;
  }

  @Override
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
