/*
 * Connects MonthTaskSuccessDialog's four @BindView fields to views looked up by id in a source
 * view, and clears them again on unbind. findRequiredViewAsType fails at bind time if a view is
 * missing or of the wrong type, naming the field in its message.
 */
package com.ixvivel.android.modules.liveroom.month_task;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class MonthTaskSuccessDialog_ViewBinding implements Unbinder {
  private MonthTaskSuccessDialog target;

  public MonthTaskSuccessDialog_ViewBinding(MonthTaskSuccessDialog target, View source) {
    this.target = target;

    target.vItemTaskView = Utils.findRequiredViewAsType(source, R.id.v_item_task_view, "field 'vItemTaskView'", FrameLayout.class);
    target.taskImageView = Utils.findRequiredViewAsType(source, R.id.oops_image, "field 'taskImageView'", ImageView.class);
    target.tvGiftCount = Utils.findRequiredViewAsType(source, R.id.tv_gift_count, "field 'tvGiftCount'", TextView.class);
    target.tvReceiveGiftName = Utils.findRequiredViewAsType(source, R.id.tv_receive_gift_name, "field 'tvReceiveGiftName'", TextView.class);
  }

  @Override
  public void unbind() {
    MonthTaskSuccessDialog target = this.target;
    // unbind may run only once; a second call throws because the first one cleared the target
    // reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vItemTaskView = null;
    target.taskImageView = null;
    target.tvGiftCount = null;
    target.tvReceiveGiftName = null;
  }
}
