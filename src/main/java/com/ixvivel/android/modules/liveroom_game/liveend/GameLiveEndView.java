/*
 * Specializes `AutoGotoDelegate` for the game room's end screen by pointing its title, subtitle,
 * list and countdown fields at the game layout's views. It decides how to open a user: switch
 * rooms in place, or open their live room.
 */
package com.ixvivel.android.modules.liveroom_game.liveend;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.UserEntity;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.utils.CommonHelper;
import com.ixvivel.android.modules.liveroom.liveend.AutoGotoDelegate;
import com.ixvivel.android.modules.liveroom_game.GameLiveRoomActivity;

public class GameLiveEndView
  extends AutoGotoDelegate
{
  public GameLiveEndView(BaseActivity activity)
  {
    super(activity);
  }
  
  @Override
  protected void setupView(View view)
  {
    // These ids are the same views `GameLiveEndDelegate` binds, so both objects update one
    // end-screen layout.
    this.titleText = (TextView)view.findViewById(R.id.tv_game_last_live_time);
    this.subtitleText = (TextView)view.findViewById(R.id.tv_game_offlive_tips);
    this.recommendList = (RecyclerView)view.findViewById(R.id.rv_game_live_end_recommend);
    this.countdownText = (TextView)view.findViewById(R.id.auto_goto_next_text);
    this.countdownView = view.findViewById(R.id.auto_goto_cancel_btn);
  }
  
  @Override
  protected void showUser(UserEntity user)
  {
    if (user == null) {
      return;
    }
    // A live user in a game room is switched to without leaving the activity; a null activity
    // skips the switch and also skips the fallback below.
    if ((user.isShowLive()) && (isGameRoom()))
    {
      GameLiveRoomActivity activity = (GameLiveRoomActivity)getActivity();
      if (activity != null) {
        activity.switchRoom(user.user_id);
      }
      return;
    }
    CommonHelper.openLiveRoomForUser(getActivity(), user);
  }
}
