/*
 * Receives end-screen recommendations for `GameLiveEndDelegate`. It builds the adapter list from
 * up to four playbacks followed by up to four live users, then shows the carousel unless it was
 * hidden and sets the off-live tip. When no playbacks came back, it passes the live list to the
 * auto-goto view. Responses arriving after the activity is inactive, or with a null result, are
 * ignored.
 */
package com.ixvivel.android.modules.liveroom_game.liveend;

import android.view.View;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.PlayBackEntity;
import com.pribevel.common.entity.FailEntity;
import com.ixvivel.android.modules.liveroom.liveend.LiveEndUserItem;
import com.ixvivel.android.modules.liveroom.liveend.LiveEndPlaybackItem;
import com.ixvivel.android.protocols.LiveRoomProtocol;

import java.util.ArrayList;
import java.util.List;

class LiveEndRecommendCallback
  implements LiveRoomProtocol.EndRecommendCallback
{
  final GameLiveEndDelegate delegate;
  
  LiveEndRecommendCallback(GameLiveEndDelegate delegate)
  {
    this.delegate = delegate;
  }
  
  @Override
  public void onSuccess(LiveEndRecommendListV4 result)
  {
    if (!this.delegate.isActivityActive()) {
      return;
    }
    if (result == null) {
      return;
    }
    ArrayList items = new ArrayList();
    int i;
    if (result.video_list != null) {
      // Each list is capped at four. For example, 6 videos and 2 lives give 4 playback items
      // followed by 2 user items.
      for (i = 0; (i < 4) && (i < result.video_list.size()); i++) {
        items.add(new LiveEndPlaybackItem(result.video_list.get(i)));
      }
    }
    if (result.live_list != null) {
      for (i = 0; (i < 4) && (i < result.live_list.size()); i++) {
        items.add(new LiveEndUserItem(result.live_list.get(i)));
      }
    }
    // A carousel hidden by event 8313 stays hidden, though its data is still replaced below.
    if (!this.delegate.recommendHidden)
    {
      this.delegate.mLiveEndRecommendRV.setVisibility(View.VISIBLE);
      this.delegate.recommendDecoration.scrollTo(0, false);
    }
    this.delegate.recAdapter.setNewData(items);
    GameLiveEndDelegate endDelegate = this.delegate;
    endDelegate.tvOffliveTips.setText(endDelegate.getString4(R.string.liveroom_video_anchor_leave_off));
    try
    {
      List<PlayBackEntity> videoList = result.video_list;
      // The auto-goto view gets the live list only when there are no playbacks; any exception from
      // it is swallowed so the rest of the update stands.
      if (((videoList == null) || (videoList.size() == 0)) && (this.delegate.liveEndView != null)) {
        this.delegate.liveEndView.onUserListReceived(result.live_list);
      }
    }
    catch (Exception e)
    {
      // ignored
    }
  }
  
  @Override
  public void onFail(FailEntity failEntity)
  {
    if (!this.delegate.isActivityActive()) {}
  }
}
