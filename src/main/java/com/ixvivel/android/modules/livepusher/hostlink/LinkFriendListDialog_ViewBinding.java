/*
 * Butter Knife binding for LinkFriendListDialog: it fills the list, swipe layout and refuse-all
 * toggle fields, and sends clicks on the instruction icon to onInstructionClick, which has no
 * field of its own.
 */
package com.ixvivel.android.modules.livepusher.hostlink;

import android.view.View;
import android.widget.ToggleButton;

import androidx.core.widget.MySwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class LinkFriendListDialog_ViewBinding implements Unbinder {
  private LinkFriendListDialog target;

  private View viewInstruction;

  public LinkFriendListDialog_ViewBinding(LinkFriendListDialog target, View source) {
    this.target = target;

    target.friendRc = Utils.findRequiredViewAsType(source, R.id.rc_friend, "field 'friendRc'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", MySwipeRefreshLayout.class);
    target.refuseAllToggle = Utils.findRequiredViewAsType(source, R.id.refuse_all_toggle, "field 'refuseAllToggle'", ToggleButton.class);
    View view;
    // The instruction icon is looked up only for its click, so its reference is kept in
    // viewInstruction for unbind to detach the listener.
    view = Utils.findRequiredView(source, R.id.img_instruction, "method 'onInstructionClick'");
    viewInstruction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onInstructionClick();
      }
    });
  }

  @Override
  public void unbind() {
    LinkFriendListDialog target = this.target;
    // A second unbind throws here because the first cleared target. The refuseAllToggle field
    // nulled below is the one the dialog's toggle callbacks check before use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.friendRc = null;
    target.swipeRefreshLayout = null;
    target.refuseAllToggle = null;

    viewInstruction.setOnClickListener(null);
    viewInstruction = null;
  }
}
