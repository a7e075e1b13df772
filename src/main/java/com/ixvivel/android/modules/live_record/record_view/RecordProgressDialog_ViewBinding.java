/*
 * Looks up a RecordProgressDialog's progress layout, its percent and description texts and its
 * close button inside a root view, and stores them on the dialog's fields; unbind sets them back
 * to null.
 */
package com.ixvivel.android.modules.live_record.record_view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class RecordProgressDialog_ViewBinding implements Unbinder {
  private RecordProgressDialog target;

  /**
   * Each lookup throws if the id is absent from source or the view has another type, so the layout
   * must contain all four.
   */
  public RecordProgressDialog_ViewBinding(RecordProgressDialog target, View source) {
    this.target = target;

    target.record_pb_layout = Utils.findRequiredViewAsType(source, R.id.record_pb_layout, "field 'record_pb_layout'", LinearLayout.class);
    target.tvProgressPercent = Utils.findRequiredViewAsType(source, R.id.tv_progress_percent, "field 'tvProgressPercent'", TextView.class);
    target.tvPbDescription = Utils.findRequiredViewAsType(source, R.id.tv_pb_description, "field 'tvPbDescription'", TextView.class);
    target.pbCloseBtn = Utils.findRequiredViewAsType(source, R.id.pb_close_btn, "field 'pbCloseBtn'", ImageView.class);
  }

  @Override
  public void unbind() {
    RecordProgressDialog target = this.target;
    // A second unbind fails here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.record_pb_layout = null;
    target.tvProgressPercent = null;
    target.tvPbDescription = null;
    target.pbCloseBtn = null;
  }
}
