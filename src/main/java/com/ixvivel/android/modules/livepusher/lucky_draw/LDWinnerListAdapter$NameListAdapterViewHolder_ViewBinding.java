/*
 * Butter Knife binding for a winner row's view holder: the constructor fills its five view fields
 * from the row view by id, and unbind clears them once, throwing IllegalStateException on a second
 * call.
 */
package com.ixvivel.android.modules.livepusher.lucky_draw;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class LDWinnerListAdapter$NameListAdapterViewHolder_ViewBinding implements Unbinder {
  private LDWinnerListAdapter.NameListAdapterViewHolder target;

  public LDWinnerListAdapter$NameListAdapterViewHolder_ViewBinding(LDWinnerListAdapter.NameListAdapterViewHolder target,
      View source) {
    this.target = target;
    // Each typed lookup throws IllegalStateException if the id is missing from the row layout or
    // the view found is of another type.
    target.nameText = Utils.findRequiredViewAsType(source, R.id.user_name_text, "field 'nameText'", TextView.class);
    target.tvWinnerGold = Utils.findRequiredViewAsType(source, R.id.tv_winner_gold, "field 'tvWinnerGold'", TextView.class);
    target.userHeadImg = Utils.findRequiredViewAsType(source, R.id.user_head_img, "field 'userHeadImg'", ImageView.class);
    target.ivGold = Utils.findRequiredViewAsType(source, R.id.iv_gold, "field 'ivGold'", ImageView.class);
    // An untyped lookup, so mContainer holds a plain View.
    target.mContainer = Utils.findRequiredView(source, R.id.container, "field 'mContainer'");
  }

  @Override
  public void unbind() {
    LDWinnerListAdapter.NameListAdapterViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameText = null;
    target.tvWinnerGold = null;
    target.userHeadImg = null;
    target.ivGold = null;
    target.mContainer = null;
  }
}
