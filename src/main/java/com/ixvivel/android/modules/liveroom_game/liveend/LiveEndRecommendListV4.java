/*
 * Response body of the end-recommendation request; the shown code reads only `video_list` and
 * `live_list`, either of which may be null.
 */
package com.ixvivel.android.modules.liveroom_game.liveend;

import com.pribevel.base.protocol.entity.PlayBackEntity;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.entity.BaseEntity;

import java.util.List;

public class LiveEndRecommendListV4
  implements BaseEntity
{
  public List<UserEntity> live_list;
  public long live_start_date;
  public int setting_version;
  public int ts_ms;
  public List<PlayBackEntity> video_list;
}
