/*
 * Fetches the logged-in user's privileges from the gappserv privilege path, sending the set of
 * privilege types the client supports as a bitmask.
 */
package com.ixvivel.android.protocols;

import android.text.TextUtils;

import app.session.UserSession;

import com.pribevel.network.protocol.BaseProtocol;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.SortedMap;
import com.ixvivel.android.protocols.base.DispatcherUrls;

public class PrivilegeProtocol extends BaseProtocol {
    /**
     * The ORed flags are the six lowest bits, so the value is 0x3F and it is sent as "63".
     */
    private int supportedPrivilegeTypes = 0x00000001 | 0x00000002 | 0x00000004 | 0x00000008 | 0x00000010 | 0x00000020;

    public void getPrivilege(RequestCallback callback) {
        // A logged-out user gets onFail(null) right away, so the callback must accept a null
        // reason. An empty base URL returns without any callback.
        if (!UserSession.isLoggedIn()) {
            callback.onFail(null);
            return;
        }

        String url = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }

        SortedMap paramsMap = new SortedMap();
        paramsMap.put("support_privilege_type", String.valueOf(supportedPrivilegeTypes));
        paramsMap.put("user_id", String.valueOf(UserSession.getUserId()));

        getWithCommonParams(url + "/nonolive/gappserv/privilege/get", paramsMap, callback);
    }
}
