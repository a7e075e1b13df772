/*
 * Looks up the view with id iv_close_window in the given root and stores it in the dialog's
 * close-view field; unbind clears that field.
 */
package com.ixvivel.android.modules.liveroom.month_task;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class HostMonthTaskCanlendarDetailDialog_ViewBinding implements Unbinder {
  private HostMonthTaskCanlendarDetailDialog target;


  public HostMonthTaskCanlendarDetailDialog_ViewBinding(HostMonthTaskCanlendarDetailDialog target, View source) {
    this.target = target;

    target.ivCloseWindow = Utils.findRequiredView(source, R.id.iv_close_window, "field 'ivCloseWindow'");
  }

  @Override
  public void unbind() {
    HostMonthTaskCanlendarDetailDialog target = this.target;
    // A second unbind throws, because target is set to null after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCloseWindow = null;
  }
}
