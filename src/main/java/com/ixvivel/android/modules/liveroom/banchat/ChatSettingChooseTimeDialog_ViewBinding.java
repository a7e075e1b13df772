/*
 * ButterKnife binder for the time dialog. The constructor looks up the RecyclerView by id and
 * fails at bind time if it is missing or of another type; unbind nulls the field.
 */
package com.ixvivel.android.modules.liveroom.banchat;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class ChatSettingChooseTimeDialog_ViewBinding implements Unbinder {
  private ChatSettingChooseTimeDialog target;

  public ChatSettingChooseTimeDialog_ViewBinding(ChatSettingChooseTimeDialog target,
      View source) {
    this.target = target;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ChatSettingChooseTimeDialog target = this.target;
    // The target is dropped before the field is cleared, so a second unbind throws instead of
    // passing silently.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.recyclerView = null;
  }
}
