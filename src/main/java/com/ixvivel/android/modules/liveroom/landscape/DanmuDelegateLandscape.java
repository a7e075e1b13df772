/*
 * A LiveRoomDelegate subclass holding one RelativeLayout field that its binding class fills; the
 * constructor passes null to the parent.
 */
package com.ixvivel.android.modules.liveroom.landscape;

import android.widget.RelativeLayout;

import butterknife.BindView;

import com.pribevel.android.R;
import com.ixvivel.android.modules.liveroom.LiveRoomDelegate;

public class DanmuDelegateLandscape extends LiveRoomDelegate {
  @BindView(R.id.live_danmu_game_layout_1)
  RelativeLayout liveDanmuLayout1;

  protected DanmuDelegateLandscape() {
    super(null);
  }
}
