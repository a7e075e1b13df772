/*
 * Supplies the home page's category list as a one-shot observable: on subscribe it requests the
 * hot-channel index from the cloud server through HomeProtocol's common-parameter GET, parses the
 * body and emits one value then completes. A missing base URL or a request failure becomes an
 * ObserverError. It is one of the three sources that HomeProtocol.loadHomeData zips together.
 */
package com.ixvivel.android.modules.main.home_v3;

import android.text.TextUtils;

import com.pribevel.base.protocol.error.ObserverError;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.pribevel.network.protocol.SortedMap;
import com.ixvivel.android.modules.main.home_v3.entity.HomeChannelCategoryListV3;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import app.util.CommonUtils;

class HomeCategoryFetcher implements ObservableOnSubscribe<HomeChannelCategoryListV3> {
    final HomeProtocol protocol;

    HomeCategoryFetcher(HomeProtocol protocol) {
        this.protocol = protocol;
    }

    @Override
    public void subscribe(final ObservableEmitter<HomeChannelCategoryListV3> emitter) throws Exception {
        final String cloudAcsvr = DispatcherUrls.getCloudAcsvrUrl();
        // Without a base URL there is nothing to request, so the stream errors at once and no
        // request is made.
        if (TextUtils.isEmpty(cloudAcsvr)) {
            emitter.onError(new ObserverError(new FailEntity(-1, "url is null")));
            return;
        }
        // No extra query parameters; only the common ones added by getWithCommonParams.
        SortedMap params = new SortedMap();
        String url = cloudAcsvr + "/nonolive/gappserv/index/hotChannels";
        protocol.getWithCommonParams(url, params, new RequestCallback() {
            @Override
            public void onFail(FailEntity error) {
                emitter.onError(new ObserverError(error));
            }

            @Override
            public void onResult(ResultEntity result) {
                if (result != null && result.getBody() != null) {
                    HomeChannelCategoryListV3 listV3 = CommonUtils.fromJsonWithAppGson(result.getBody(), HomeChannelCategoryListV3.class);
                    // A body that does not parse still yields an empty category list, so a zipped
                    // consumer receives a value and can still combine results.
                    if (listV3 != null) {
                        emitter.onNext(listV3);
                    } else {
                        emitter.onNext(new HomeChannelCategoryListV3(null));
                    }
                    // Completion follows exactly one emission, which lets zip finish once the
                    // other sources have also emitted.
                    emitter.onComplete();
                }
            }
        });
    }
}
