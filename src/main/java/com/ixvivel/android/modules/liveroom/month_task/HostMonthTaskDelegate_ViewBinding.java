/*
 * Connects each of the delegate's ten view fields to the view with the matching id inside the
 * given root. Each lookup states the field name, so a missing view fails immediately with a
 * message that names the field. unbind sets all ten fields back to null. After unbind, the
 * delegate's null checks in updateMonthBoxUI and its event handling make them stop touching views.
 */
package com.ixvivel.android.modules.liveroom.month_task;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class HostMonthTaskDelegate_ViewBinding implements Unbinder {
  private HostMonthTaskDelegate target;


  public HostMonthTaskDelegate_ViewBinding(HostMonthTaskDelegate target, View source) {
    this.target = target;

    // The entrance container is kept as a plain View, while the other nine fields are checked
    // against their declared widget classes.
    target.freeGiftLayout = Utils.findRequiredView(source, R.id.month_task_layout, "field 'freeGiftLayout'");
    target.monthBoxImg = Utils.findRequiredViewAsType(source, R.id.month_box_img, "field 'monthBoxImg'", ImageView.class);
    target.monthCountTv = Utils.findRequiredViewAsType(source, R.id.month_count_tv, "field 'monthCountTv'", TextView.class);
    target.monthBoxProgress = Utils.findRequiredViewAsType(source, R.id.month_box_progress, "field 'monthBoxProgress'", ProgressBar.class);
    target.monthBoxProgressText = Utils.findRequiredViewAsType(source, R.id.month_box_progress_text, "field 'monthBoxProgressText'", TextView.class);
    target.monthBoxCountDownProgress = Utils.findRequiredViewAsType(source, R.id.month_box_count_down_progress, "field 'monthBoxCountDownProgress'", ProgressBar.class);
    target.monthBoxCountDownText = Utils.findRequiredViewAsType(source, R.id.month_box_count_down_text, "field 'monthBoxCountDownText'", TextView.class);
    target.monthBoxEnd = Utils.findRequiredViewAsType(source, R.id.month_box_end, "field 'monthBoxEnd'", ProgressBar.class);
    target.monthBoxEndText = Utils.findRequiredViewAsType(source, R.id.month_box_end_text, "field 'monthBoxEndText'", TextView.class);
    target.texture = Utils.findRequiredViewAsType(source, R.id.iv_texture, "field 'texture'", ImageView.class);
  }

  @Override
  public void unbind() {
    HostMonthTaskDelegate target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing freeGiftLayout is what makes updateMonthBoxUI return early after unbind, since its
    // later steps use the remaining fields without null checks.
    target.freeGiftLayout = null;
    target.monthBoxImg = null;
    target.monthCountTv = null;
    target.monthBoxProgress = null;
    target.monthBoxProgressText = null;
    target.monthBoxCountDownProgress = null;
    target.monthBoxCountDownText = null;
    target.monthBoxEnd = null;
    target.monthBoxEndText = null;
    target.texture = null;
  }
}
