/*
 * Binds and clears the three views HostFaceGiftDelegate uses, in the Butterknife binder form.
 */
package com.ixvivel.android.modules.livepusher.face_gift;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class HostFaceGiftDelegate_ViewBinding implements Unbinder {
  private HostFaceGiftDelegate target;

  public HostFaceGiftDelegate_ViewBinding(HostFaceGiftDelegate target, View source) {
    this.target = target;

    // Each lookup throws at bind time when the view id is missing from source or the view has
    // another type.
    target.faceGiftLayout = Utils.findRequiredViewAsType(source, R.id.face_gift_layout, "field 'faceGiftLayout'", ViewGroup.class);
    target.expressionHintLayout = Utils.findRequiredViewAsType(source, R.id.face_gift_expression_hint_layout, "field 'expressionHintLayout'", ViewGroup.class);
    target.tvExpressionHint = Utils.findRequiredViewAsType(source, R.id.tv_expression_hint, "field 'tvExpressionHint'", TextView.class);
  }

  @Override
  public void unbind() {
    HostFaceGiftDelegate target = this.target;
    // A second unbind throws, since the first one clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the delegate's view fields are null; hideExpressionHint and unbindView check
    // expressionHintLayout for null.
    target.faceGiftLayout = null;
    target.expressionHintLayout = null;
    target.tvExpressionHint = null;
  }
}
