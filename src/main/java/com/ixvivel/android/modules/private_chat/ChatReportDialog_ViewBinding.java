/*
 * Looks up the four reason entries and the cancel entry of the report dialog by id and stores them
 * in its fields; unbind nulls them again.
 */
package com.ixvivel.android.modules.private_chat;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class ChatReportDialog_ViewBinding implements Unbinder {
  private ChatReportDialog target;

  public ChatReportDialog_ViewBinding(ChatReportDialog target, View source) {
    this.target = target;

    // Only presence is checked here; the fields are plain View, so no type cast is involved.
    target.reportAdvertise = Utils.findRequiredView(source, R.id.tv_report_advertise, "field 'reportAdvertise'");
    target.reportSex = Utils.findRequiredView(source, R.id.tv_report_sex, "field 'reportSex'");
    target.reportAbuse = Utils.findRequiredView(source, R.id.tv_report_abuse, "field 'reportAbuse'");
    target.reportPolitical = Utils.findRequiredView(source, R.id.tv_report_political, "field 'reportPolitical'");
    target.reportCancel = Utils.findRequiredView(source, R.id.tv_report_cancel, "field 'reportCancel'");
  }

  @Override
  public void unbind() {
    ChatReportDialog target = this.target;
    // The first unbind drops the target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reportAdvertise = null;
    target.reportSex = null;
    target.reportAbuse = null;
    target.reportPolitical = null;
    target.reportCancel = null;
  }
}
