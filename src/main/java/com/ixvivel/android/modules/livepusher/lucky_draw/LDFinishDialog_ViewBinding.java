/*
 * Binds the annotated view fields of LDFinishDialog to views found by id under the given root, and
 * clears them again in unbind. The ButterKnife helpers throw when a required view is missing, and
 * the typed lookups also check the view's class. unbind works only once, because it clears its own
 * target before nulling the fields.
 */
package com.ixvivel.android.modules.livepusher.lucky_draw;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class LDFinishDialog_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; a null target marks the bindings as already
   * released.
   */
  private LDFinishDialog target;

  @UiThread
  public LDFinishDialog_ViewBinding(LDFinishDialog target, View source) {
    this.target = target;

    // rootView and mContainer are bound as plain Views; the other six are checked against the
    // widget class named in their call.
    target.rootView = Utils.findRequiredView(source, R.id.root, "field 'rootView'");
    target.mContainer = Utils.findRequiredView(source, R.id.container, "field 'mContainer'");
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", ImageView.class);
    target.tvLuckyDrawItem = Utils.findRequiredViewAsType(source, R.id.tv_luckydraw_item, "field 'tvLuckyDrawItem'", TextView.class);
    target.tvLuckyDrawNum = Utils.findRequiredViewAsType(source, R.id.tv_luckydraw_num, "field 'tvLuckyDrawNum'", TextView.class);
    target.tvEndLuckyDraw = Utils.findRequiredViewAsType(source, R.id.tv_end_luckydraw, "field 'tvEndLuckyDraw'", TextView.class);
    target.tvLuckyDrawNumTitle = Utils.findRequiredViewAsType(source, R.id.tv_luckydraw_num_title, "field 'tvLuckyDrawNumTitle'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LDFinishDialog target = this.target;
    // A second call throws instead of doing nothing quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any read of these fields in the dialog sees null, which is why its timer
    // callback checks for it.
    target.rootView = null;
    target.mContainer = null;
    target.imgClose = null;
    target.tvLuckyDrawItem = null;
    target.tvLuckyDrawNum = null;
    target.tvEndLuckyDraw = null;
    target.tvLuckyDrawNumTitle = null;
    target.tvNumber = null;
  }
}
