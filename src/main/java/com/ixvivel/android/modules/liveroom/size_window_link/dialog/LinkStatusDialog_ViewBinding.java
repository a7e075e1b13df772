/*
 * Binds LinkStatusDialog's eight annotated views from a source view and releases them on unbind.
 * Each lookup uses ButterKnife's findRequiredViewAsType, which throws with the quoted field
 * description if the id is missing or the view has another type. unbind is single-use: it clears
 * target first, so a second call throws IllegalStateException.
 */
package com.ixvivel.android.modules.liveroom.size_window_link.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class LinkStatusDialog_ViewBinding implements Unbinder {
  private LinkStatusDialog target;

  public LinkStatusDialog_ViewBinding(LinkStatusDialog target, View source) {
    this.target = target;

    target.tvWaitingListTitle = Utils.findRequiredViewAsType(source, R.id.tv_mg_waiting_list_title, "field 'tvWaitingListTitle'", TextView.class);
    target.tvJoinBtn = Utils.findRequiredViewAsType(source, R.id.tv_join_btn, "field 'tvJoinBtn'", TextView.class);
    target.ivJoinIcon = Utils.findRequiredViewAsType(source, R.id.iv_join_icon, "field 'ivJoinIcon'", ImageView.class);
    target.imgLink = Utils.findRequiredViewAsType(source, R.id.img_link, "field 'imgLink'", ImageView.class);
    target.imgLeftUserHead = Utils.findRequiredViewAsType(source, R.id.img_left_user_head, "field 'imgLeftUserHead'", ImageView.class);
    target.imgArrow = Utils.findRequiredViewAsType(source, R.id.img_arrow, "field 'imgArrow'", ImageView.class);
    target.imgRightUserHead = Utils.findRequiredViewAsType(source, R.id.img_right_user_head, "field 'imgRightUserHead'", ImageView.class);
    target.mRlJoinBtn = Utils.findRequiredViewAsType(source, R.id.rl_join_btn, "field 'mRlJoinBtn'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    LinkStatusDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the dialog's references to its views after unbinding.
    target.tvWaitingListTitle = null;
    target.tvJoinBtn = null;
    target.ivJoinIcon = null;
    target.imgLink = null;
    target.imgLeftUserHead = null;
    target.imgArrow = null;
    target.imgRightUserHead = null;
    target.mRlJoinBtn = null;
  }
}
