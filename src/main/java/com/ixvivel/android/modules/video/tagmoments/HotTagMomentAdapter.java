/*
 * Hot-list variant of TagMomentAdapter that only reports content view type 1 to its base class.
 */
package com.ixvivel.android.modules.video.tagmoments;

import android.content.Context;

public class HotTagMomentAdapter extends TagMomentAdapter {

  public HotTagMomentAdapter(Context context, int halfSpace) {
    super(context, halfSpace);
  }

  @Override
  public int getContentViewType() {
    return 1;
  }
}
