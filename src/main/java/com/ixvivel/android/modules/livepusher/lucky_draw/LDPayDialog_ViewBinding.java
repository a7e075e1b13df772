/*
 * Connects LDPayDialog's view fields to the views of an inflated layout and lets them go later.
 * The constructor looks up each id in the source view and assigns the result, typed where needed,
 * to the matching field. unbind clears the target reference and nulls every field; a second call
 * throws.
 */
package com.ixvivel.android.modules.livepusher.lucky_draw;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class LDPayDialog_ViewBinding implements Unbinder {
  private LDPayDialog target;

  /**
   * Each lookup throws if its id is missing from source or has the wrong type. The dialog's layout
   * must therefore contain all fifteen ids.
   */
  public LDPayDialog_ViewBinding(LDPayDialog target, View source) {
    this.target = target;

    target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confrim, "field 'tvConfirm'", TextView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.tvLuckyDrawTime = Utils.findRequiredViewAsType(source, R.id.tv_lucky_draw_time, "field 'tvLuckyDrawTime'", TextView.class);
    target.tvLuckyDrawPercoin = Utils.findRequiredViewAsType(source, R.id.tv_prize_coins, "field 'tvLuckyDrawPercoin'", TextView.class);
    target.tvLuckyDrawPrizeNumber = Utils.findRequiredViewAsType(source, R.id.tv_prize_number, "field 'tvLuckyDrawPrizeNumber'", TextView.class);
    target.tvLuckyDrawPrizeTotal = Utils.findRequiredViewAsType(source, R.id.tv_prize_total, "field 'tvLuckyDrawPrizeTotal'", TextView.class);
    target.tvLuckyDrawPrizeType = Utils.findRequiredViewAsType(source, R.id.tv_prize_type, "field 'tvLuckyDrawPrizeType'", TextView.class);
    target.tvLuckyDrawContent = Utils.findRequiredViewAsType(source, R.id.tv_lucky_draw_content, "field 'tvLuckyDrawContent'", TextView.class);
    target.mWinnerType = Utils.findRequiredViewAsType(source, R.id.rl_winner_type, "field 'mWinnerType'", RelativeLayout.class);
    target.mWinnerPeople = Utils.findRequiredViewAsType(source, R.id.rl_winner_people, "field 'mWinnerPeople'", RelativeLayout.class);
    target.tvDrawTypeTitle = Utils.findRequiredViewAsType(source, R.id.tv_start_draw_type_title, "field 'tvDrawTypeTitle'", TextView.class);
    // These two fields are declared as plain View, so no type check is needed here.
    target.layoutDrawTypeMessage = Utils.findRequiredView(source, R.id.layout_draw_type_message, "field 'layoutDrawTypeMessage'");
    target.mGiftImageView = Utils.findRequiredViewAsType(source, R.id.iv_gift, "field 'mGiftImageView'", ImageView.class);
    target.layoutDrawTypeItem = Utils.findRequiredView(source, R.id.layout_dray_type_item, "field 'layoutDrawTypeItem'");
    target.tvDrawTypeName = Utils.findRequiredViewAsType(source, R.id.tv_draw_type_name, "field 'tvDrawTypeName'", TextView.class);
  }

  @Override
  public void unbind() {
    LDPayDialog target = this.target;
    // Guards against a second unbind, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped first, so any further call fails at the guard above while the
    // fields are still being cleared.
    this.target = null;

    target.tvConfirm = null;
    target.tvCancel = null;
    target.tvLuckyDrawTime = null;
    target.tvLuckyDrawPercoin = null;
    target.tvLuckyDrawPrizeNumber = null;
    target.tvLuckyDrawPrizeTotal = null;
    target.tvLuckyDrawPrizeType = null;
    target.tvLuckyDrawContent = null;
    target.mWinnerType = null;
    target.mWinnerPeople = null;
    target.tvDrawTypeTitle = null;
    target.layoutDrawTypeMessage = null;
    target.mGiftImageView = null;
    target.layoutDrawTypeItem = null;
    target.tvDrawTypeName = null;
  }
}
