/*
 * Watches connectivity broadcasts from construction until unbindView and reacts when the active
 * network changes. The constructor registers the receiver, records the current network type and
 * starts a settings fetch. The receiver compares each broadcast with that stored type. A new type
 * posts event 8214 with true, fetches settings again and passes the type to QuicPlayFailTracker as
 * the line id. Losing the network posts 8214 with false.
 */
package com.ixvivel.android.modules.liveroom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pribevel.common.event.EventWrapper;
import com.pribevel.subscribe.NetworkUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BasePresenter;
import com.ixvivel.android.modules.main.SettingManager;

import app.log.Logger;
import app.session.QuicPlayFailTracker;

public class LiveRoomNetworkMonitor extends BasePresenter {
    /**
     * Last network type seen, or -1 after the network was lost.
     */
    private int networkType;
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm != null) {
                    NetworkInfo network = cm.getActiveNetworkInfo();
                    if (network != null) {
                        int newNetworkType = network.getType();
                        // A repeated broadcast for the same connected type does nothing, so
                        // settings are fetched only once per real change.
                        if (newNetworkType != networkType) {
                            String log = "network changed:has network,networkType=" + newNetworkType;
                            Logger.debug(log);
                            networkType = newNetworkType;
                            postEvent(new EventWrapper(8214, true));
                            SettingManager.getInstance().fetchSetting();
                            QuicPlayFailTracker.getInstance().setLineId(newNetworkType);
                        }
                    } else {
                        Logger.debug("network changed:no network");
                        // -1 differs from any type an active NetworkInfo reports, so the next
                        // network to appear counts as a change. The false event is posted on every
                        // such broadcast, not only the first.
                        networkType = -1;
                        postEvent(new EventWrapper(8214, false));
                    }
                }
            }
        }
    };


    public LiveRoomNetworkMonitor(BaseActivity activity) {
        super(activity);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(networkReceiver, intentFilter);
        // Starting from the current type means a first broadcast for the same network triggers
        // nothing.
        networkType = NetworkUtils.getNetworkType(getActivity());
        SettingManager.getInstance().fetchSetting();
    }

    @Override
    public void unbindView() {
        // Must run once per construction, because unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        getActivity().unregisterReceiver(networkReceiver);
        super.unbindView();
    }
}
