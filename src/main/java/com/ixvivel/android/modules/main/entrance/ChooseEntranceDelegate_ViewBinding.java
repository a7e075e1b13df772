/*
 * Finds the go-live image and the entrance ViewStub inside the source view and stores them in the
 * target delegate's fields. unbind clears those fields once.
 */
package com.ixvivel.android.modules.main.entrance;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class ChooseEntranceDelegate_ViewBinding implements Unbinder {
  private ChooseEntranceDelegate target;

  public ChooseEntranceDelegate_ViewBinding(ChooseEntranceDelegate target, View source) {
    this.target = target;

    target.goLiveImg = Utils.findRequiredViewAsType(source, R.id.go_live_img, "field 'goLiveImg'", ImageView.class);
    target.entranceStub = Utils.findRequiredViewAsType(source, R.id.choose_entrance_stub, "field 'entranceStub'", ViewStub.class);
  }

  @Override
  public void unbind() {
    ChooseEntranceDelegate target = this.target;
    // target is nulled on the first call, so a second unbind throws rather than clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;



    target.goLiveImg = null;
    target.entranceStub = null;
  }
}
