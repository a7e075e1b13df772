/*
 * Bottom dialog of share icons. Once MomentShareDialog_ViewBinding has bound them, every icon
 * routes to onClick.
 */
package com.ixvivel.android.modules.video.momentdetail;

import android.view.View;

import butterknife.OnClick;

import com.pribevel.android.R;
import com.ixvivel.android.common.base.BaseBottomDialog;

public class MomentShareDialog extends BaseBottomDialog {

  private boolean horizontal;

  @Override
  protected int getLayoutId() {
    // true picks the horizontal share layout; false, the default, picks the other layout.
    if (horizontal) {
      return R.layout.nn_moment_share_horizontal_dialog;
    } else {
      return R.layout.nn_moment_share_dialog;
    }
  }

  @OnClick({R.id.facebook_image, R.id.instagram_image, R.id.messenger_image, R.id.twitter_image, R.id.youtube_image,
      R.id.line_image, R.id.whatsapp_image, R.id.copy_link_image
  })
  public void onClick(View view) {
    // Dismisses before the switch, and the switch has only a default branch, so each icon just
    // closes the dialog.
    dismiss();
    switch (view.getId()) {
      default:
        break;
    }
  }

  protected MomentShareDialog() {
    super(null);
  }
}
