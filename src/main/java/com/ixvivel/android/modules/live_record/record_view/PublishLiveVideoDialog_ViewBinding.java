/*
 * Binder for PublishLiveVideoDialog that looks up the wrap_share_live_body RelativeLayout in the
 * source view; the lookup throws if that id is missing or holds another view type.
 */
package com.ixvivel.android.modules.live_record.record_view;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class PublishLiveVideoDialog_ViewBinding implements Unbinder {

  public PublishLiveVideoDialog_ViewBinding(PublishLiveVideoDialog target, View source) {
    RelativeLayout wrapShareLiveBody = Utils.findRequiredViewAsType(source, R.id.wrap_share_live_body, "field 'wrap_share_live_body'", RelativeLayout.class);
    // The dialog has no field to receive this view.
    throw null;
  }

  @Override
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
