/*
 * Fetches the wallet tab list and hands it to a WalletTabCallback. An empty base URL returns
 * without a request or a callback.
 */
package com.ixvivel.android.protocols;

import android.text.TextUtils;

import com.pribevel.common.entity.FailEntity;
import com.pribevel.network.protocol.BaseProtocol;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.pribevel.network.protocol.SortedMap;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.entity.WalletTabList;

public class WalletProtocol extends BaseProtocol {

    public interface WalletTabCallback {
        void onWalletTabFail(FailEntity failEntity);
        void onWalletTabList(WalletTabList walletTabList);
    }

    public void getWalletTabList(final WalletTabCallback callback) {
        String baseUrl = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(baseUrl)) return;

        String uri = baseUrl + "/nonolive/diamondserv/wallet/tabList";

        // No query map is passed, so the request carries only what getWithCommonParams adds
        // itself.
        getWithCommonParams(uri, (SortedMap) null, (RequestCallback) new RequestCallback() {
            @Override
            public void onFail(FailEntity ex) {
                // A null failure is replaced with code -1 and a descriptive message, so
                // onWalletTabFail always gets an entity.
                if (ex == null) {
                    ex = new FailEntity(-1, "get wallet tab_list failed");
                }
                callback.onWalletTabFail(ex);
            }

            @Override
            public void onResult(ResultEntity dataEntity) {
                // A missing result or body counts as failure with "empty body". Otherwise the
                // parse result is handed to onWalletTabList as parseEntity returns it.
                if (dataEntity == null || dataEntity.getBody() == null) {
                    callback.onWalletTabFail(new FailEntity(-1, "empty body"));
                } else {
                    WalletTabList tabList = parseEntity(dataEntity.getBody(), WalletTabList.class);
                    callback.onWalletTabList(tabList);
                }
            }
        });
    }
}
