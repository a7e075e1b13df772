/*
 * Holds the live room's quick-chat phrases and keeps a copy as a JSON file in app storage.
 * Logged-in users load the list from that file; other users get it from the manager's Rx call. A
 * fetch pulls the list from the server, drops blank entries, rewrites the file and posts an event.
 * A save submits an edited list; the callback's result reaches the observer 500 ms later, and on
 * success the file is rewritten and the list reloaded. Clearing deletes the file.
 */
package com.ixvivel.android.modules.liveroom.quick_speak;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.utils.FileUtils;
import com.pribevel.common.utils.ToastUtils;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.common.utils.RxSchedulers;
import com.ixvivel.android.modules.privilege.QuickSpeakManager;
import com.ixvivel.android.protocols.QuickSpeakProtocol;

import app.util.common.AppUtils;
import app.util.CommonUtils;
import app.session.UserSession;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class QuickSpeakViewModel extends ViewModel {

    /**
     * The UI observes this; loadQuickChats and QuickSpeakLoadCallback replace its value with
     * setValue.
     */
    MutableLiveData<List<String>> quickChatList = new MutableLiveData<>();

    private QuickSpeakProtocol protocol = new QuickSpeakProtocol();

    /**
     * Returns null when there is no application context or files directory, so callers must check
     * the path before using it.
     */
    @Nullable
    final String getCacheFilePath() {
        Context context = AppInitHelper.getContext();
        return context != null && context.getFilesDir() != null ? AppUtils.appendFilesPath(context, new StringBuilder(), "/quick_speak.txt") : null;
    }

    public MutableLiveData<List<String>> getQuickChatList() {
        return quickChatList;
    }

    public void loadQuickChats() {
        // Logged-in users read the local file. A null path, empty text or a null parse result each
        // yield an empty list, never null.
        if (UserSession.isLoggedIn()) {
            List<String> quickChats = new ArrayList<>();
            String fileText = null;
            String filePath = getCacheFilePath();
            if (filePath != null) {
                fileText = FileUtils.readText(filePath);
            }
            if (!TextUtils.isEmpty(fileText)) {
                List<String> fromCache = CommonUtils.fromJsonList(fileText, new QuickSpeakListTypeToken(this).getType());
                if (fromCache != null) {
                    quickChats.addAll(fromCache);
                }
            }
            quickChatList.setValue(quickChats);
        } else {
            // Other users get the list asynchronously; QuickSpeakLoadCallback sets it when the
            // manager emits.
            QuickSpeakManager.getInstance().getQuickSpeak(new QuickSpeakLoadCallback(this));
        }
    }

    public void fetchQuickChats(@Nullable BaseActivity baseActivity) {
        this.protocol.getQuickChatList(new RequestCallback() {
            @Override
            public void onFail(FailEntity failEntity) {
                // Failures are only toasted, as message followed by the code in brackets, e.g.
                // "timeout(-1)". Without an activity or failure entity nothing is shown.
                if (baseActivity != null && failEntity != null) {
                    String message = failEntity.message + "(" + failEntity.code + ")";
                    ToastUtils.showToast(baseActivity, message);
                }
            }

            @Override
            public void onResult(ResultEntity resultEntity) {
                List<String> fromNet = new ArrayList<>();
                if (resultEntity != null) {
                    QuickSpeakEntity result = CommonUtils.fromJson(resultEntity.getBody(), QuickSpeakEntity.class);
                    if (result != null && result.quick_chat_list != null) {
                        for (String item : result.quick_chat_list) {
                            // Entries that are blank after trimming are dropped, but kept entries
                            // are stored untrimmed: " hi " stays " hi ".
                            if (!TextUtils.isEmpty(item.trim())) {
                                fromNet.add(item);
                            }
                        }
                    }
                }

                String filePath = getCacheFilePath();
                if (fromNet != null) {
                    FileUtils.writeBytes(filePath, new Gson().toJson(fromNet).getBytes());
                }
                // Posts event 8322 after the write; this path does not update quickChatList
                // itself.
                AppUtils.postEvent(8322, EventBus.getDefault());
            }
        });
    }

    public void saveQuickChats(List<String> chats, Observer<Integer> observer) {
        // Subscribing starts the submit. The callback's 0 or failure code reaches the observer
        // after a 500 ms delay, on the schedulers the shared transformer applies. The shown
        // callbacks never complete the stream.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) {
                QuickSpeakViewModel.this.protocol.submitQuickChatList(chats, new QuickSpeakSaveCallback(QuickSpeakViewModel.this, e, chats));
            }
        }).delay(500L, TimeUnit.MILLISECONDS).compose(RxSchedulers.getSchedulersTransformer()).subscribe(observer);
    }

    public void clearQuickChatCache() {
        // Deletes the cache file when subscribed; a null path skips the delete.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) {
                String filePath = getCacheFilePath();
                if (filePath != null) {
                    FileUtils.forceDelete(filePath);
                }
            }
        }).compose(RxSchedulers.getSchedulersTransformer()).subscribe(new RxSchedulers.RxFailObserver<Object>() {
            @Override
            public void onNext(Object result) {
                Boolean deleted = (Boolean) result;
            }
        });
    }

}
