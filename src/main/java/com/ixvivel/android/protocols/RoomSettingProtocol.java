/*
 * Reads and updates the live-room chat settings through the gappserv roomSetting paths, passing
 * the caller's RequestCallback straight to the base request methods. An empty base URL returns
 * without calling the callback.
 */
package com.ixvivel.android.protocols;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.pribevel.network.protocol.BaseProtocol;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.SortedMap;
import com.ixvivel.android.protocols.base.DispatcherUrls;

public class RoomSettingProtocol extends BaseProtocol {
    public RoomSettingProtocol() {
    }

    /**
     * Hands the LifecycleOwner to BaseProtocol, the only state this class passes to its parent.
     */
    public RoomSettingProtocol(LifecycleOwner owner) {
        super(owner);
    }

    public void getRoomSetting(RequestCallback callback) {
        String url = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        SortedMap paramsMap = new SortedMap();
        getWithCommonParams(url + "/nonolive/gappserv/live/roomSetting/get", paramsMap, callback);
    }

    /**
     * The three settings are sent as decimal strings in chat_must_fans, no_chat_off_live and
     * chat_interval, and chatInterval is written as a long. All three go out on every update, so
     * the caller must pass the current values for any it does not mean to change.
     */
    public void updateRoomSetting(int chatMustFans, long chatInterval, int noChatOffLive, RequestCallback callback) {
        String url = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        SortedMap paramsMap = new SortedMap();
        paramsMap.put("chat_must_fans", String.valueOf(chatMustFans));
        paramsMap.put("no_chat_off_live", String.valueOf(noChatOffLive));
        paramsMap.put("chat_interval", String.valueOf(chatInterval));
        getWithCommonParams(url + "/nonolive/gappserv/live/roomSetting/update", paramsMap, callback);
    }
}
