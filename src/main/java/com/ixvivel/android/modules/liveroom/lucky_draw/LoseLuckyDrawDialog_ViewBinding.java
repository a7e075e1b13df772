/*
 * Binds the nine views of a LoseLuckyDrawDialog layout into the dialog's fields by id, and clears
 * them again on unbind. The lookups throw IllegalStateException naming the field when an id is
 * missing, or, for the typed lookups, when the view has the wrong class.
 */
package com.ixvivel.android.modules.liveroom.lucky_draw;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class LoseLuckyDrawDialog_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so it is null once the bindings are released.
   */
  private LoseLuckyDrawDialog target;

  public LoseLuckyDrawDialog_ViewBinding(LoseLuckyDrawDialog target, View source) {
    this.target = target;

    target.rootView = Utils.findRequiredView(source, R.id.root, "field 'rootView'");
    target.mContainer = Utils.findRequiredView(source, R.id.container, "field 'mContainer'");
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
    LoseLuckyDrawDialog target = this.target;
    // Only the first unbind succeeds, because it nulls target just below; a repeat call throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor set, so the dialog no longer refers to the old views.
    target.rootView = null;
    target.mContainer = null;
    target.rlWinnerList = null;
    target.rlLoseInfo = null;
    target.recyclerview = null;
    target.imgClose = null;
    target.tvNoWinner = null;
    target.tvInvalidMsg = null;
    target.tvComfirm = null;
  }
}
