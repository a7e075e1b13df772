/*
 * Binds the profile screen's views. The constructor finds each required view by id in the root,
 * casts it to the field's declared type and assigns it to the activity, and unbind nulls every one
 * of those fields. The ids and types here must match the @BindView declarations in
 * ChatProfileActivity field for field.
 */
package com.ixvivel.android.modules.private_chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.pribevel.base.views.TitleBar;
import com.ixvivel.android.common.view.MedalsView;
import com.ixvivel.android.common.view.PreciousIDTextView;
import com.ixvivel.android.modules.private_chat.view.LineControllerView;

public class ChatProfileActivity_ViewBinding implements Unbinder {
  private ChatProfileActivity target;

  public ChatProfileActivity_ViewBinding(ChatProfileActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when an id is absent from the layout or its view has a
    // different type; the quoted field name identifies the field in that error.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.nn_title_bar, "field 'titleBar'", TitleBar.class);
    target.headImage = Utils.findRequiredViewAsType(source, R.id.head_image, "field 'headImage'", ImageView.class);
    target.nameText = Utils.findRequiredViewAsType(source, R.id.name_text, "field 'nameText'", TextView.class);
    target.levelImage = Utils.findRequiredViewAsType(source, R.id.level, "field 'levelImage'", ImageView.class);
    target.userIdText = Utils.findRequiredViewAsType(source, R.id.user_id_text, "field 'userIdText'", PreciousIDTextView.class);
    target.medalsView = Utils.findRequiredViewAsType(source, R.id.medals_view, "field 'medalsView'", MedalsView.class);
    target.closeNofity = Utils.findRequiredViewAsType(source, R.id.close_notify, "field 'closeNofity'", LineControllerView.class);
    target.closeUser = Utils.findRequiredViewAsType(source, R.id.close_user, "field 'closeUser'", LineControllerView.class);
    target.reportUser = Utils.findRequiredViewAsType(source, R.id.report_user, "field 'reportUser'", LineControllerView.class);
  }

  @Override
  public void unbind() {
    ChatProfileActivity target = this.target;
    // The target reference is cleared on the first unbind, so a second call throws instead of
    // nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.headImage = null;
    target.nameText = null;
    target.levelImage = null;
    target.userIdText = null;
    target.medalsView = null;
    target.closeNofity = null;
    target.closeUser = null;
    target.reportUser = null;
  }
}
