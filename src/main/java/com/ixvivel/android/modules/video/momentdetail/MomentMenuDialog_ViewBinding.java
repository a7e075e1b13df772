/*
 * Fills MomentMenuDialog's four TextView fields from the source view; each must exist and be a
 * TextView, or findRequiredViewAsType throws. unbind clears the fields again. It copies target
 * into a local before nulling the field, so the fields can still be cleared, and a second unbind
 * finds target null and throws.
 */
package com.ixvivel.android.modules.video.momentdetail;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class MomentMenuDialog_ViewBinding implements Unbinder {
  private MomentMenuDialog target;

  public MomentMenuDialog_ViewBinding(MomentMenuDialog target, View source) {
    this.target = target;

    target.tvShare = Utils.findRequiredViewAsType(source, R.id.tv_my_moment_menu_share, "field 'tvShare'", TextView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_my_moment_menu_delete, "field 'tvDelete'", TextView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_my_moment_menu_cancel, "field 'tvCancel'", TextView.class);
    target.tvReport = Utils.findRequiredViewAsType(source, R.id.tv_my_moment_menu_report, "field 'tvReport'", TextView.class);
  }

  @Override
  public void unbind() {
    MomentMenuDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvShare = null;
    target.tvDelete = null;
    target.tvCancel = null;
    target.tvReport = null;
  }
}
