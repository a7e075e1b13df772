/*
 * Binds the detail screen's five TextViews and the feedback row by id, failing at bind time if any
 * is missing or has the wrong type. The feedback row also gets a click listener that forwards to
 * onFeedbackClick. unbind clears every field and detaches that listener.
 */
package com.ixvivel.android.modules.recharge;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class TopupHistoryDetailActivity_ViewBinding implements Unbinder {
  private TopupHistoryDetailActivity target;

  private View feedbackView;

  public TopupHistoryDetailActivity_ViewBinding(final TopupHistoryDetailActivity target, View source) {
    this.target = target;

    target.mCoinsNumTv = Utils.findRequiredViewAsType(source, R.id.tv_coins_num, "field 'mCoinsNumTv'", TextView.class);
    target.mOrderStatusTv = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'mOrderStatusTv'", TextView.class);
    target.mPaymentMethodTv = Utils.findRequiredViewAsType(source, R.id.tv_payment_method, "field 'mPaymentMethodTv'", TextView.class);
    target.mCreateTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'mCreateTimeTv'", TextView.class);
    target.mOrderIdTv = Utils.findRequiredViewAsType(source, R.id.tv_order_id, "field 'mOrderIdTv'", TextView.class);
    // One lookup serves both the field and the click handler. castView then checks that the view
    // is a LinearLayout.
    View view = Utils.findRequiredView(source, R.id.ll_feedback, "field 'mFeedbackLayout' and method 'onFeedbackClick'");
    target.mFeedbackLayout = Utils.castView(view, R.id.ll_feedback, "field 'mFeedbackLayout'", LinearLayout.class);
    // The row is kept here because unbind must remove the listener, even after the activity's
    // field has been nulled.
    feedbackView = view;
    // Butter Knife's debouncing listener drops rapid repeat clicks, so a quick double tap on the
    // row calls onFeedbackClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onFeedbackClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    TopupHistoryDetailActivity target = this.target;
    // A second unbind throws, because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCoinsNumTv = null;
    target.mOrderStatusTv = null;
    target.mPaymentMethodTv = null;
    target.mCreateTimeTv = null;
    target.mOrderIdTv = null;
    target.mFeedbackLayout = null;

    // Removing the listener drops the row's reference back to the activity.
    feedbackView.setOnClickListener(null);
    feedbackView = null;
  }
}
