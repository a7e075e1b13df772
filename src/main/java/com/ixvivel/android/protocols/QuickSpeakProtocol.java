/*
 * Reads and saves the user's list of quick-chat phrases through the gappserv configuration paths.
 * The list is read with a GET and saved as a JSON POST.
 */
package com.ixvivel.android.protocols;

import android.text.TextUtils;

import app.util.common.AppUtils;

import com.google.gson.Gson;
import com.pribevel.network.protocol.BaseProtocol;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.SortedMap;
import com.ixvivel.android.modules.liveroom.quick_speak.QuickSpeakEntity;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import java.util.List;

public class QuickSpeakProtocol extends BaseProtocol {


    public void getQuickChatList(RequestCallback callback) {
        String url = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        SortedMap paramsMap = new SortedMap();
        // The map is empty, so the request carries only whatever getWithCommonParams adds.
        getWithCommonParams(url + "/nonolive/gappserv/configure/quickChatList", paramsMap, callback);
    }

    public void submitQuickChatList(List<String> quick_chat_list, RequestCallback callback) {
        String url = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Both guards return without calling the callback, so a null list produces no request and
        // no result.
        if (quick_chat_list == null) {
            return;
        }
        url = AppUtils.concatTwo(url, "/nonolive/gappserv/configure/quickChatSubmit");
        // The list is wrapped in QuickSpeakEntity so that Gson writes it under the quick_chat_list
        // key.
        QuickSpeakEntity entity = new QuickSpeakEntity();
        entity.quick_chat_list = quick_chat_list;
        postJson(url, new Gson().toJson(entity), callback);
    }

}
