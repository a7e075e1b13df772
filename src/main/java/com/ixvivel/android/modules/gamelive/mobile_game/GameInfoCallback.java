/*
 * Applies a game choice once the server accepts it. It updates the owning LiveInfoDelegate's game
 * and displayed name, then caches the entity under its game type, under a per-platform key and in
 * the recent-game list. Both callbacks return without effect once the activity is no longer
 * active.
 */
package com.ixvivel.android.modules.gamelive.mobile_game;

import com.pribevel.android.R;
import com.pribevel.common.entity.FailEntity;
import com.ixvivel.android.modules.gamelive.golive.GameLiveCache;
import com.ixvivel.android.modules.gamelive.pc_game.PcGameLivingActivity;
import com.ixvivel.android.protocols.live.GameEntity;
import com.ixvivel.android.protocols.live.GameLiveProtocol;

class GameInfoCallback implements GameLiveProtocol.LiveInfoCallback {
    final LiveInfoDelegate liveInfoDelegate;
    final GameEntity gameEntity;

    GameInfoCallback(LiveInfoDelegate liveInfoDelegate, GameEntity gameEntity) {
        this.liveInfoDelegate = liveInfoDelegate;
        this.gameEntity = gameEntity;
    }

    @Override
    public void onSuccess() {
        if (!liveInfoDelegate.isActivityActive()) {
            return;
        }

        LiveInfoDelegate.setGameEntity(liveInfoDelegate, gameEntity);
        liveInfoDelegate.gameName = gameEntity.getLocalName();
        liveInfoDelegate.gameNameText.setText(liveInfoDelegate.gameName + "");
        GameLiveCache.writeGameEntity(liveInfoDelegate.getActivity(), gameEntity.game_type, gameEntity);
        // A "mobile" game is also stored under "key_game_mobile_2", and under "key_game_pc_2" as
        // well when the screen is a PcGameLivingActivity. A "pc" game goes only under
        // "key_game_pc_2", and any other type gets no extra key.
        if(gameEntity.game_type.equals("mobile")){
            GameLiveCache.writeGameEntity(liveInfoDelegate.getActivity(),"key_game_mobile_2",gameEntity);
            if (liveInfoDelegate.getActivity() instanceof PcGameLivingActivity){
                GameLiveCache.writeGameEntity(liveInfoDelegate.getActivity(),"key_game_pc_2",gameEntity);
            }
        }else if(gameEntity.game_type.equals("pc")){
            GameLiveCache.writeGameEntity(liveInfoDelegate.getActivity(),"key_game_pc_2",gameEntity);
        }
        // The recent-game list is updated for every type, after the cache writes.
        GameLiveCache.addRecentGame(liveInfoDelegate.getActivity(), gameEntity.game_type, gameEntity);
    }

    @Override
    public void onFailure(FailEntity entity) {
        if (!liveInfoDelegate.isActivityActive()) {
            return;
        }
        // showFailMessage receives the failure together with the cmm_fail string.
        liveInfoDelegate.showFailMessage(entity, liveInfoDelegate.getString4(R.string.cmm_fail));
    }
}
