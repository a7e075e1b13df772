/*
 * Connects the dialog's view fields to views in an inflated layout and later detaches them. The
 * constructor looks up each of the seventeen ids in the source view and stores the result in the
 * matching field of the target dialog. unbind reverses this by clearing every field. One instance
 * serves a single bind and a single unbind.
 */
package com.ixvivel.android.modules.livepusher.pushdelegate;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class CameraBeautyDialog_ViewBinding implements Unbinder {
  private CameraBeautyDialog target;

  /**
   * Each findRequiredViewAsType call throws, naming the quoted field, if the id is missing from
   * source or the view is not of the given class. The layout must therefore contain all seventeen
   * views with these types.
   */
  public CameraBeautyDialog_ViewBinding(CameraBeautyDialog target, View source) {
    // Kept so unbind can reach the same dialog later.
    this.target = target;

    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.naturalImg = Utils.findRequiredViewAsType(source, R.id.natural_img, "field 'naturalImg'", ImageView.class);
    target.naturalSelectImg = Utils.findRequiredViewAsType(source, R.id.natural_select_img, "field 'naturalSelectImg'", ImageView.class);
    target.naturalText = Utils.findRequiredViewAsType(source, R.id.natural_text, "field 'naturalText'", TextView.class);
    target.naturalLayout = Utils.findRequiredViewAsType(source, R.id.natural_layout, "field 'naturalLayout'", RelativeLayout.class);
    target.softImg = Utils.findRequiredViewAsType(source, R.id.soft_img, "field 'softImg'", ImageView.class);
    target.softSelectImg = Utils.findRequiredViewAsType(source, R.id.soft_select_img, "field 'softSelectImg'", ImageView.class);
    target.softText = Utils.findRequiredViewAsType(source, R.id.soft_text, "field 'softText'", TextView.class);
    target.softLayout = Utils.findRequiredViewAsType(source, R.id.soft_layout, "field 'softLayout'", RelativeLayout.class);
    target.freshImg = Utils.findRequiredViewAsType(source, R.id.fresh_img, "field 'freshImg'", ImageView.class);
    target.freshSelectImg = Utils.findRequiredViewAsType(source, R.id.fresh_select_img, "field 'freshSelectImg'", ImageView.class);
    target.freshText = Utils.findRequiredViewAsType(source, R.id.fresh_text, "field 'freshText'", TextView.class);
    target.freshLayout = Utils.findRequiredViewAsType(source, R.id.fresh_layout, "field 'freshLayout'", RelativeLayout.class);
    target.brightImg = Utils.findRequiredViewAsType(source, R.id.bright_img, "field 'brightImg'", ImageView.class);
    target.brightSelectImg = Utils.findRequiredViewAsType(source, R.id.bright_select_img, "field 'brightSelectImg'", ImageView.class);
    target.brightText = Utils.findRequiredViewAsType(source, R.id.bright_text, "field 'brightText'", TextView.class);
    target.brightLayout = Utils.findRequiredViewAsType(source, R.id.bright_layout, "field 'brightLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CameraBeautyDialog target = this.target;
    // target doubles as the bound flag. It is nulled before the fields are cleared, so a second
    // unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the dialog's references to the layout's views once the binding is
    // released.
    target.titleText = null;
    target.naturalImg = null;
    target.naturalSelectImg = null;
    target.naturalText = null;
    target.naturalLayout = null;
    target.softImg = null;
    target.softSelectImg = null;
    target.softText = null;
    target.softLayout = null;
    target.freshImg = null;
    target.freshSelectImg = null;
    target.freshText = null;
    target.freshLayout = null;
    target.brightImg = null;
    target.brightSelectImg = null;
    target.brightText = null;
    target.brightLayout = null;
  }
}
