/*
 * Binds the eight views of a LoseLuckyDrawLandcapeDialog layout into its fields by id, and clears
 * them on unbind; unlike the portrait binding, it looks up no mContainer. Each lookup throws
 * IllegalStateException naming the field if the id is missing, or, for the typed lookups, if the
 * view is of another class.
 */
package com.ixvivel.android.modules.liveroom.lucky_draw;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class LoseLuckyDrawLandcapeDialog_ViewBinding implements Unbinder {
  private LoseLuckyDrawLandcapeDialog target;

  public LoseLuckyDrawLandcapeDialog_ViewBinding(LoseLuckyDrawLandcapeDialog target,
      View source) {
    this.target = target;

    target.rootView = Utils.findRequiredView(source, R.id.root, "field 'rootView'");
    target.rlWinnerList = Utils.findRequiredView(source, R.id.rl_winner_list, "field 'rlWinnerList'");
    target.rlLoseInfo = Utils.findRequiredView(source, R.id.rl_lose_info, "field 'rlLoseInfo'");
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", ImageView.class);
    target.tvNoWinner = Utils.findRequiredViewAsType(source, R.id.tv_no_winner, "field 'tvNoWinner'", TextView.class);
    target.tvInvalidMsg = Utils.findRequiredViewAsType(source, R.id.tv_invalid_msg, "field 'tvInvalidMsg'", TextView.class);
    target.tvComfirm = Utils.findRequiredViewAsType(source, R.id.tv_comfirm, "field 'tvComfirm'", TextView.class);
  }

  @Override
  public void unbind() {
    LoseLuckyDrawLandcapeDialog target = this.target;
    // A second unbind throws here, since the first one nulls target just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field set by the constructor, so the dialog drops its references to the old
    // views.
    target.rootView = null;
    target.rlWinnerList = null;
    target.rlLoseInfo = null;
    target.recyclerview = null;
    target.imgClose = null;
    target.tvNoWinner = null;
    target.tvInvalidMsg = null;
    target.tvComfirm = null;
  }
}
