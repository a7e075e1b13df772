/*
 * Paged loader for a tag's newest moments: fetch asks ShortVideoProtocol for the newest tag
 * moments and always requests 60 items.
 */
package com.ixvivel.android.modules.video.tagmoments;

import android.text.TextUtils;

import com.ixvivel.android.modules.livehall.TagMomentsView;
import com.ixvivel.android.protocols.ShortVideoProtocol;

public class NewTagMomentLoader extends PagedLoader {

  public NewTagMomentLoader(TagMomentsView view, int pageType, String tagKey) {
    super(pageType, tagKey);
  }

  @Override
  public void fetch(String tagKey, int pageIndex, int pageSize) {
    // A null or empty tag key sends no request.
    if (TextUtils.isEmpty(tagKey)) {
      return;
    }
    new ShortVideoProtocol().loadTagNewest(tagKey, pageIndex, 60);
  }
}
