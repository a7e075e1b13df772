/*
 * Binds the platform dialog's views by id onto its fields and routes pay-button clicks to
 * onViewClicked through a debouncing listener. unbind clears those fields and the listener, and it
 * can run only once per binding.
 */
package com.ixvivel.android.modules.recharge;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class TopupPlatformDialog_ViewBinding implements Unbinder {
  private TopupPlatformDialog target;

  private View payBtnView;

  public TopupPlatformDialog_ViewBinding(TopupPlatformDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when a view is missing or of another type, and the quoted field
    // name appears in the error message.
    target.coinText = Utils.findRequiredViewAsType(source, R.id.coin_text, "field 'coinText'", TextView.class);
    target.freeImage = Utils.findRequiredViewAsType(source, R.id.free_image, "field 'freeImage'", ImageView.class);
    target.priceText = Utils.findRequiredViewAsType(source, R.id.price_text, "field 'priceText'", TextView.class);
    target.platformRecycleView = Utils.findRequiredViewAsType(source, R.id.platform_recycle_view, "field 'platformRecycleView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.pay_btn, "field 'payBtn' and method 'onViewClicked'");
    target.payBtn = Utils.castView(view, R.id.pay_btn, "field 'payBtn'", TextView.class);
    // The raw view is kept so that unbind can remove its listener after the field has been nulled.
    payBtnView = view;
    // The debouncing listener drops taps that arrive before the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    TopupPlatformDialog target = this.target;
    // A second unbind throws instead of touching fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coinText = null;
    target.freeImage = null;
    target.priceText = null;
    target.platformRecycleView = null;
    target.payBtn = null;

    payBtnView.setOnClickListener(null);
    payBtnView = null;
  }
}
