/*
 * Untitled dialog with two buttons for choosing a sex. A click dismisses it and reports 1 for the
 * male button or 0 for the female button to the listener. After it is shown, the window is resized
 * to the screen width less 80 dp.
 */
package com.ixvivel.android.modules.me;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pribevel.android.R;
import com.pribevel.common.utils.ScreenUtils;

public class ChooseSexDialog extends Dialog {
  /**
   * Optional: when it is null, a click still dismisses the dialog but reports nothing.
   */
  private ChooseSexDialog.SexSelectListener listener;

  public ChooseSexDialog(Context context) {
    super(context, R.style.NonoShadowDialog);
  }

  public void setListener(ChooseSexDialog.SexSelectListener listener) {
    this.listener = listener;
  }

  @OnClick({R.id.male_btn, R.id.female_btn})
  public void onClick(View v) {
    this.dismiss();
    switch(v.getId()) {
      case R.id.female_btn:
        if (this.listener != null) {
          this.listener.onSexSelected(0);
        }
        break;
      case R.id.male_btn:
        if (this.listener != null) {
          this.listener.onSexSelected(1);
        }
    }

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must come before setContentView, because Android rejects window feature requests once
    // content has been set.
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    this.setContentView(R.layout.nn_profile_choose_sex_dialog);
    // Click handlers can be bound only after the content view exists, since the binding looks up
    // both buttons in it.
    ButterKnife.bind(this);
  }

  @Override
  public void show() {
    super.show();
    Window window = this.getWindow();
    if (window != null) {
      WindowManager.LayoutParams layoutParams = window.getAttributes();
      // Example: on a 1080-pixel-wide screen at density 3, 80 dp is 240 px, so the dialog becomes
      // 840 px wide and its height wraps the content.
      layoutParams.width = ScreenUtils.getScreenWidth(this.getContext()) - ScreenUtils.dp2px(this.getContext(), 80.0F);
      layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
      window.setAttributes(layoutParams);
    }

  }

  public interface SexSelectListener {
    void onSexSelected(int sex);
  }
}
