/*
 * Bottom dialog that lists four report reasons and a cancel entry. Each entry dismisses the dialog
 * when clicked.
 */
package com.ixvivel.android.modules.private_chat;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.pribevel.android.R;
import com.ixvivel.android.common.base.BaseBottomDialog;

public class ChatReportDialog extends BaseBottomDialog {
  @BindView(R.id.tv_report_advertise)
  View reportAdvertise;
  @BindView(R.id.tv_report_sex)
  View reportSex;
  @BindView(R.id.tv_report_abuse)
  View reportAbuse;
  @BindView(R.id.tv_report_political)
  View reportPolitical;
  @BindView(R.id.tv_report_cancel)
  View reportCancel;

  private String advertiseReason;
  private String sexReason;
  private String abuseReason;
  private String politicalReason;

  protected ChatReportDialog() {
    super(null);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.nn_chat_report_menu_dialog;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Each reason entry reads its reason field and then dismisses; the cancel entry only
    // dismisses.
    reportAdvertise.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        String reason = advertiseReason;
        dismiss();
      }
    });
    reportSex.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        String reason = sexReason;
        dismiss();
      }
    });
    reportAbuse.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        String reason = abuseReason;
        dismiss();
      }
    });
    reportPolitical.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        String reason = politicalReason;
        dismiss();
      }
    });
    reportCancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dismiss();
      }
    });
  }

  @Override
  public void show() {
    // A dialog that is already visible is dismissed before super.show, so calling show again
    // restarts it rather than acting on the visible instance.
    if (isShowing()) {
      dismiss();
    }
    super.show();
  }
}
