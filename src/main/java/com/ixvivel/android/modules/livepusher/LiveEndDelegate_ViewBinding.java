/*
 * Connects a LiveEndDelegate to its layout. The constructor looks up each required view in the
 * source tree by id and stores it in the matching field of the delegate. unbind later sets every
 * one of those fields to null. The constructor must run before the delegate touches its views.
 * unbind may be called only once, because a second call finds the target already cleared and
 * throws.
 */
package com.ixvivel.android.modules.livepusher;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.ixvivel.android.common.view.PreciousIDTextView;
import com.ixvivel.android.common.view.recycleimage.RecyclingImageView;

public class LiveEndDelegate_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as already cleared.
   */
  private LiveEndDelegate target;

  public LiveEndDelegate_ViewBinding(LiveEndDelegate target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the source or the view is of
    // another type. The quoted field description is used in that error message.
    target.blurPicImg = Utils.findRequiredViewAsType(source, R.id.blur_pic_img, "field 'blurPicImg'", RecyclingImageView.class);
    target.fourAmToFourAmText = Utils.findRequiredViewAsType(source, R.id.four_am_to_four_am_text, "field 'fourAmToFourAmText'", TextView.class);
    target.viewersCount = Utils.findRequiredViewAsType(source, R.id.viewers_count, "field 'viewersCount'", TextView.class);
    target.liveTimeText = Utils.findRequiredViewAsType(source, R.id.live_time_text, "field 'liveTimeText'", TextView.class);
    target.fansCountText = Utils.findRequiredViewAsType(source, R.id.fans_count_text, "field 'fansCountText'", TextView.class);
    target.giftCountText = Utils.findRequiredViewAsType(source, R.id.gift_count_text, "field 'giftCountText'", TextView.class);
    target.homeButton = Utils.findRequiredViewAsType(source, R.id.home_button, "field 'homeButton'", TextView.class);
    target.liveEndLayout = Utils.findRequiredViewAsType(source, R.id.live_end_layout, "field 'liveEndLayout'", RelativeLayout.class);
    target.hostUseridText = Utils.findRequiredViewAsType(source, R.id.host_userid_text, "field 'hostUseridText'", PreciousIDTextView.class);
    target.mDataBtn = Utils.findRequiredViewAsType(source, R.id.data_button, "field 'mDataBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    LiveEndDelegate target = this.target;
    // A second unbind call ends here with an exception instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are null, isLiveEndShowing returns false.
    target.blurPicImg = null;
    target.fourAmToFourAmText = null;
    target.viewersCount = null;
    target.liveTimeText = null;
    target.fansCountText = null;
    target.giftCountText = null;
    target.homeButton = null;
    target.liveEndLayout = null;
    target.hostUseridText = null;
    target.mDataBtn = null;
  }
}
