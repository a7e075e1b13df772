/*
 * Looks up the end-tips TextView by id in the source view. findRequiredViewAsType throws an
 * IllegalStateException if the id is missing or the view is not a TextView.
 */
package com.ixvivel.android.modules.video.momentdetail;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class EndViewProvider$ViewHolder_ViewBinding implements Unbinder {
  public EndViewProvider$ViewHolder_ViewBinding(EndViewProvider$ViewHolder target, View source) {
    TextView tvEndTips = Utils.findRequiredViewAsType(source, R.id.tv_end_tips, "field 'tvEndTips'", TextView.class);
    throw null;
  }

  @Override
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
