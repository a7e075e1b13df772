/*
 * Keeps the quick-chat phrase list in DiskCache: fetchQuickSpeakFromServer downloads it only when
 * the cache holds nothing, and getQuickSpeak reads it back. Both methods do their work inside an
 * Observable passed through the RxSchedulers transformer, so the disk reads and the request start
 * on whatever scheduler that applies.
 */
package com.ixvivel.android.modules.privilege;

import android.text.TextUtils;

import com.pribevel.common.entity.FailEntity;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.ixvivel.android.common.helper.DiskCache;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.common.utils.RxSchedulers;
import com.ixvivel.android.modules.liveroom.quick_speak.QuickSpeakEntity;
import com.ixvivel.android.protocols.QuickSpeakProtocol;

import app.util.CommonUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

public class QuickSpeakManager {

    /**
     * Holder idiom: the instance is built on the first call to getInstance.
     */
    public static QuickSpeakManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final QuickSpeakManager INSTANCE = new QuickSpeakManager();
    }

    public void fetchQuickSpeakFromServer() {
        // This Observable never emits; it only moves the cache check and the request onto the
        // transformer's scheduler, and the observer's onNext is empty.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                ArrayList<String> cachedQuickSpeaks =
                        (ArrayList<String>) DiskCache.getInstance(AppInitHelper.getContext()).get("CACHE_KEY_QUICK_SPEAK");
                // Fetches only when the list is missing or empty; a non-empty cached list is left
                // as it is.
                if (!(cachedQuickSpeaks != null && cachedQuickSpeaks.size() > 0)) {
                    QuickSpeakProtocol quickSpeakProtocol = new QuickSpeakProtocol();
                    quickSpeakProtocol.getQuickChatList(new RequestCallback() {
                        @Override
                        public void onResult(ResultEntity result) {
                            ArrayList<String> quickSpeaks = new ArrayList<>();
                            if (result != null) {
                                QuickSpeakEntity quickSpeakEntity = CommonUtils.fromJsonWithAppGson(result.getBody(),
                                        QuickSpeakEntity.class);
                                if (quickSpeakEntity != null) {
                                    List<String> speakList = quickSpeakEntity.quick_chat_list;
                                    if (speakList != null) {
                                        for (String quickSpeak : speakList) {
                                            // Blank or whitespace-only phrases are dropped, but
                                            // kept phrases are stored untrimmed, so " hi " stays "
                                            // hi ".
                                            if (!TextUtils.isEmpty(quickSpeak.trim())) {
                                                quickSpeaks.add(quickSpeak);
                                            }
                                        }
                                    }
                                }
                            }
                            // A null result, entity or phrase list still saves an empty list, and
                            // because an empty list fails the size check above, the next fetch
                            // requests again.
                            saveQuickSpeakCache(quickSpeaks);
                        }

                        @Override
                        public void onFail(FailEntity fail) {

                        }
                    });
                }
            }
        }).compose(RxSchedulers.getSchedulersTransformer()).subscribe(new RxSchedulers.RxFailObserver<Boolean>() {
            @Override
            public void onNext(Boolean aBoolean) {
            }
        });
    }

    private void saveQuickSpeakCache(ArrayList<String> quickSpeaks) {
        // 60 * 60 * 2 = 7200 is passed as the third argument to DiskCache.put, where the follow
        // cache passes -1.
        DiskCache.getInstance(AppInitHelper.getContext()).put("CACHE_KEY_QUICK_SPEAK",
                quickSpeaks, 60 * 60 * 2);
    }

    public void getQuickSpeak(RxSchedulers.RxFailObserver<List<String>> observer) {
        Observable.create(new ObservableOnSubscribe<List<String>>() {
            @Override
            public void subscribe(ObservableEmitter<List<String>> emitter) throws Exception {
                ArrayList<String> quickSpeakList = (ArrayList<String>) DiskCache.getInstance(AppInitHelper.getContext()).get("CACHE_KEY_QUICK_SPEAK");
                // Emits exactly one list per subscription, empty when the cache is missing or
                // empty, so observers need no null check.
                if (quickSpeakList != null && quickSpeakList.size() > 0) {
                    emitter.onNext(quickSpeakList);
                } else {
                    emitter.onNext(new ArrayList<String>());
                }
            }
        }).compose(RxSchedulers.getSchedulersTransformer()).subscribe(observer);
    }

    public void clearQuickSpeakCache() {
        // Overwrites the stored phrase list under the same key.
        DiskCache.getInstance(AppInitHelper.getContext()).put("CACHE_KEY_QUICK_SPEAK", "");
    }
}
