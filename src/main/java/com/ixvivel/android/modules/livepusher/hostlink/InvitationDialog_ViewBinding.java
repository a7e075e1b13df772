/*
 * Butter Knife binding for InvitationDialog: it fills the name, avatar and three action fields,
 * and wires the accept, refuse and refuse-all views to the dialog methods of the same names. The
 * clicked views are kept in private fields so that unbind can detach their listeners later.
 */
package com.ixvivel.android.modules.livepusher.hostlink;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class InvitationDialog_ViewBinding implements Unbinder {
  private InvitationDialog target;

  /**
   * These three view references exist only so unbind can remove the click listeners from them.
   */
  private View viewRefuseAll;

  private View viewAccept;

  private View viewRefuse;

  public InvitationDialog_ViewBinding(InvitationDialog target, View source) {
    this.target = target;

    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    View view;
    // The message names both a field and a method because this one view serves as the tvAccept
    // field and as the trigger for accept(). castView then checks that it is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_accept, "field 'tvAccept' and method 'accept'");
    target.tvAccept = Utils.castView(view, R.id.tv_accept, "field 'tvAccept'", TextView.class);
    viewAccept = view;
    // DebouncingOnClickListener ignores clicks that come in quick succession, so a fast double tap
    // does not call accept twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.accept();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_refuse, "field 'tvRefuse' and method 'refuse'");
    target.tvRefuse = Utils.castView(view, R.id.tv_refuse, "field 'tvRefuse'", TextView.class);
    viewRefuse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.refuse();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_refuse_all, "field 'tvRefuseAll' and method 'refuseAll'");
    target.tvRefuseAll = Utils.castView(view, R.id.tv_refuse_all, "field 'tvRefuseAll'", TextView.class);
    viewRefuseAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.refuseAll();
      }
    });
    target.imgUserHead = Utils.findRequiredViewAsType(source, R.id.img_user_head, "field 'imgUserHead'", ImageView.class);
  }

  @Override
  public void unbind() {
    InvitationDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUserName = null;
    target.tvAccept = null;
    target.tvRefuse = null;
    target.tvRefuseAll = null;
    target.imgUserHead = null;

    // Listeners are removed before the references are dropped, so the views stop calling into a
    // dialog whose fields are now null.
    viewAccept.setOnClickListener(null);
    viewAccept = null;
    viewRefuse.setOnClickListener(null);
    viewRefuse = null;
    viewRefuseAll.setOnClickListener(null);
    viewRefuseAll = null;
  }
}
