/*
 * Loads one page of hot live channels as a one-shot observable: on subscribe it sends a page,
 * limit and recommend flag to the cloud server's channel-lives endpoint through HomeProtocol's
 * common-parameter GET. A successful body is parsed, filtered against the protocol's
 * loadedChannelKeys to drop channels already seen, and emitted once before completing. A page-1
 * result resets that shared key list first, so a fresh load starts a new filter while later pages
 * keep filtering against earlier ones. A missing base URL or request failure becomes an
 * ObserverError.
 */
package com.ixvivel.android.modules.main.home_v3;

import android.text.TextUtils;

import com.pribevel.base.protocol.error.ObserverError;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.pribevel.network.protocol.SortedMap;
import com.ixvivel.android.modules.main.home_v3.entity.HomeChannelHotLiveListV3;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import app.util.CommonUtils;

import java.util.ArrayList;

class HotLiveFetcher implements ObservableOnSubscribe<HomeChannelHotLiveListV3> {
     /**
      * The page number and item cap sent with the request, fixed when the fetcher is created.
      */
     final int limit;
     final int page;
     final HomeProtocol protocol;

     HotLiveFetcher(HomeProtocol protocol, int page, int limit) {
        this.protocol = protocol;
        this.page = page;
        this.limit = limit;
    }

     @Override
     public void subscribe(final ObservableEmitter<HomeChannelHotLiveListV3> emitter) throws Exception {
        final String cloudAcsvr = DispatcherUrls.getCloudAcsvrUrl();
        if (TextUtils.isEmpty(cloudAcsvr)) {
            // Without a base URL the stream errors at once and no request is made.
            emitter.onError(new ObserverError(new FailEntity(-1, "url is null")));
            return;
        }
        SortedMap params = new SortedMap();
        String url = cloudAcsvr + "/nonolive/gappserv/index/channelLives";
        // For page 2 with limit 20 the query carries page=2, limit=20 and recommend=1, alongside
        // the common parameters.
        params.put("page", String.valueOf(this.page));
        params.put("limit", String.valueOf(limit));
        params.put("recommend", String.valueOf(1));
        protocol.getWithCommonParams(url, params, new RequestCallback() {
            @Override
            public void onFail(FailEntity error) {
                emitter.onError(new ObserverError(error));
            }

            @Override
            public void onResult(ResultEntity result) {
                if(result != null && result.getBody() != null){
                    // A first page starts a fresh duplicate filter.
                    if (page == 1) {
                        // Runs before parsing and filtering, so page 1's own channels are filtered
                        // against an empty list.
                        protocol.loadedChannelKeys.clear();
                        protocol.loadedChannelKeys = new ArrayList<>();
                    }
                    HomeChannelHotLiveListV3 listV3 = CommonUtils.fromJsonWithAppGson(result.getBody(), HomeChannelHotLiveListV3.class);
                    if(listV3 != null){
                        // Filtering records each kept key, so the next page will skip these
                        // channels.
                        listV3 = HomeProtocol.filterHotLiveList(protocol, listV3);
                        emitter.onNext(listV3);
                        emitter.onComplete();
                    } else {
                        // A body that does not parse still emits an empty list and completes, so a
                        // zipped load can still produce its result.
                        emitter.onNext(new HomeChannelHotLiveListV3(null, null, null));
                        emitter.onComplete();
                    }
                }
            }
        });
    }
}
