/*
 * Pull-to-refresh listener that re-requests the fragment's currently selected tab; the result
 * arrives later as a sticky event, and that handler ends the refresh.
 */
package com.ixvivel.android.modules.liveroom_game.room_tab.rank;

import com.pribevel.base.common.RefreshLoadMoreController;

class RankRefreshCallback implements RefreshLoadMoreController.RefreshListener {
   final GameRoomRankFragment fragment;

   RankRefreshCallback(GameRoomRankFragment fragment) {
      super();
      this.fragment = fragment;
   }

   @Override
   public void onRefresh() {
      this.fragment.loadRank(this.fragment.rankType);
   }
}
