/*
 * Gives presenters of the live pushing screens shared access to the StartLiveHolder kept by their
 * host activity. getLiveSession picks the holder by testing the host against three living activity
 * types in turn. The accessor methods then read from or write to that holder. When the host is
 * none of those types, they return null or do nothing. Room stats, the start entity and the start
 * params are therefore shared through the activity, not through fields of each delegate.
 */
package com.ixvivel.android.modules.livepusher;

import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BasePresenter;
import com.ixvivel.android.modules.gamelive.golive.StartLiveParams;
import com.ixvivel.android.modules.gamelive.mobile_game.GameLivingActivity;
import com.ixvivel.android.modules.gamelive.pc_game.PcGameLivingActivity;
import com.ixvivel.android.protocols.entity.StartLiveEntity;

import app.chat.protocol.RoomStats;

public abstract class BaseLivePusherDelegate extends BasePresenter {

    public BaseLivePusherDelegate(BaseActivity activity) {
        super(activity);
    }

    // Looks up the holder from whichever living activity hosts this delegate
    protected StartLiveHolder getLiveSession() {
        BaseActivity activity = getActivity();
        if (activity instanceof LivePusherActivity) {
            return ((LivePusherActivity) getActivity()).getStartLiveHolder();
        }
        if (activity instanceof GameLivingActivity) {
            return ((GameLivingActivity) getActivity()).getStartLiveHolder();
        }
        if (activity instanceof PcGameLivingActivity) {
            return ((PcGameLivingActivity) getActivity()).getKeyHelper();
        }
        return null;
    }

    /**
     * Stores the stats as the holder's extra config, so later getLiveState calls from any delegate
     * on the same activity see them; the stats are silently dropped when no holder is found.
     */
    protected void dispatchEvent(RoomStats roomStats) {
        StartLiveHolder holder = getLiveSession();
        if (holder != null) {
            holder.setExtraConfig(roomStats);
        }
    }

    protected RoomStats getLiveState() {
        StartLiveHolder holder = getLiveSession();
        if (holder != null) {
            return holder.getExtraConfig();
        }
        return null;
    }

    protected StartLiveEntity getStartLiveEntity() {
        StartLiveHolder holder = getLiveSession();
        if (holder != null) {
            return holder.getEntity();
        }
        return null;
    }

    public StartLiveParams getStartLiveParams() {
        StartLiveHolder holder = getLiveSession();
        if (holder != null) {
            return holder.getStartParams();
        }
        return null;
    }
}
