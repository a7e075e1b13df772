/*
 * Binds the result dialog's view fields by id from a source view and clears them again. The
 * constructor looks up each of the seven views with required lookups, casting where a concrete
 * type is needed. unbind nulls the same fields and may be called only once.
 */
package com.ixvivel.android.modules.liveroom.lucky_draw;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class WonLuckyDrawDialog_ViewBinding implements Unbinder {
  private WonLuckyDrawDialog target;

  public WonLuckyDrawDialog_ViewBinding(WonLuckyDrawDialog target, View source) {
    this.target = target;

    // Required lookups throw if the id is absent, and the quoted field name identifies the missing
    // view in the error.
    target.rootView = Utils.findRequiredView(source, R.id.root, "field 'rootView'");
    target.mContainer = Utils.findRequiredView(source, R.id.container, "field 'mContainer'");
    target.rlWinnerList = Utils.findRequiredView(source, R.id.rl_winner_list, "field 'rlWinnerList'");
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", ImageView.class);
    target.tvNoWinner = Utils.findRequiredViewAsType(source, R.id.tv_no_winner, "field 'tvNoWinner'", TextView.class);
    target.tvPerscoin = Utils.findRequiredViewAsType(source, R.id.tv_luckydraw_item, "field 'tvPerscoin'", TextView.class);
  }

  @Override
  public void unbind() {
    WonLuckyDrawDialog target = this.target;
    // A second unbind finds target null and throws, so unbind runs once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.mContainer = null;
    target.rlWinnerList = null;
    target.recyclerview = null;
    target.imgClose = null;
    target.tvNoWinner = null;
    target.tvPerscoin = null;
  }
}
