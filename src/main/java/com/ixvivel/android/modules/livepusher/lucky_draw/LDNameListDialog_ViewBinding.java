/*
 * Binds the ten annotated view fields of LDNameListDialog by id under the given root and nulls all
 * of them in unbind. Every lookup except the two plain Views also checks the widget class. The
 * binder holds its target only until unbind, and a second unbind throws IllegalStateException.
 */
package com.ixvivel.android.modules.livepusher.lucky_draw;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class LDNameListDialog_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; the check in unbind relies on this.
   */
  private LDNameListDialog target;

  @UiThread
  public LDNameListDialog_ViewBinding(LDNameListDialog target, View source) {
    this.target = target;

    // The ButterKnife helpers throw when a required id is missing from the layout, quoting the
    // field name given here, so the layout must contain all ten views.
    target.rootView = Utils.findRequiredView(source, R.id.root, "field 'rootView'");
    target.mContainer = Utils.findRequiredView(source, R.id.container, "field 'mContainer'");
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.img_close = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'img_close'", ImageView.class);
    // Both panels are bound, since the dialog shows one and hides the other depending on whether
    // there are winners.
    target.noWinnerLayout = Utils.findRequiredViewAsType(source, R.id.ll_no_winner, "field 'noWinnerLayout'", LinearLayout.class);
    target.winnerListLayout = Utils.findRequiredViewAsType(source, R.id.ll_winner_list, "field 'winnerListLayout'", LinearLayout.class);
    target.tvNoWinnerComfirm = Utils.findRequiredViewAsType(source, R.id.tv_no_winner_comfirm, "field 'tvNoWinnerComfirm'", TextView.class);
    target.tvNoWinner = Utils.findRequiredViewAsType(source, R.id.tv_no_winner, "field 'tvNoWinner'", TextView.class);
    target.tvJoinCount = Utils.findRequiredViewAsType(source, R.id.tv_join_count, "field 'tvJoinCount'", TextView.class);
    target.tvWinnerCount = Utils.findRequiredViewAsType(source, R.id.tv_winner_count, "field 'tvWinnerCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LDNameListDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the dialog's view fields are all null, and the binder cannot be used again.
    target.rootView = null;
    target.mContainer = null;
    target.recyclerview = null;
    target.img_close = null;
    target.noWinnerLayout = null;
    target.winnerListLayout = null;
    target.tvNoWinnerComfirm = null;
    target.tvNoWinner = null;
    target.tvJoinCount = null;
    target.tvWinnerCount = null;
  }
}
