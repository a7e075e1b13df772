/*
 * Newest-list variant of TagMomentAdapter that only reports content view type 3 to its base class.
 */
package com.ixvivel.android.modules.video.tagmoments;

import android.content.Context;

public class NewTagMomentAdapter extends TagMomentAdapter {

  public NewTagMomentAdapter(Context context, int halfSpace) {
    super(context, halfSpace);
  }

  @Override
  public int getContentViewType() {
    return 3;
  }
}
