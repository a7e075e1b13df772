/*
 * Sends requests through SubscribeSettingRepository and reports each outcome on one LiveData as an
 * AsyncResult tagged with an int code. Every request subscribes on the io scheduler and observes
 * on the Android main thread, because setValue must be called there. Each request is also added to
 * one CompositeDisposable, which onCleared disposes, so pending callbacks are dropped once the
 * ViewModel is gone. Failure handlers cast the error to ObserverError and post its message.
 * uploadEmotion posts an UploadEntity under code 5, the type saveEmotion takes to pass its url,
 * fileType and emotionType on to saveEmotions.
 */
package com.pribevel.subscribe.profile.setting;

import app.core.util.result.AsyncResult;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.pribevel.base.protocol.entity.LiveUserEntity;
import com.pribevel.base.protocol.error.ObserverError;
import com.pribevel.common.provider.CommonService;
import com.pribevel.subscribe.profile.list.entity.EmotionsResult;

import app.core.util.result.AsyncResult;

public class EmotionViewModel extends ViewModel {

    // result codes: 0/1 badge name saved/refused, 2 explain loaded, 3 load failed, 4 emotions loaded,
    // 5/6 upload ok/failed, 7 host is living
    private MutableLiveData<AsyncResult> result = new MutableLiveData<>();

    private SubscribeSettingRepository repository = new SubscribeSettingRepository();
    /**
     * Holds every subscription made below until onCleared disposes them.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    /**
     * Exposed as LiveData so observers cannot set values; only the methods below post to it.
     */
    public LiveData<AsyncResult> getResult() {
        return result;
    }

    /**
     * Fetches the explain entity; on success it is posted under code 2.
     */
    public void loadExplain() {
        disposables.add(repository.getExplain()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<ExplainEntity>() {
                    @Override
                    public void accept(ExplainEntity explainEntity) throws Exception {
                        result.setValue(new AsyncResult<>(2, explainEntity));
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The cast expects repository errors as ObserverError; a null one is
                        // skipped and posts nothing.
                        ObserverError objectThrowable = (ObserverError) throwable;
                        if (objectThrowable == null) {
                            return;
                        }
                        result.setValue(new AsyncResult<>(3, objectThrowable.message));
                    }
                })
        );
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Disposing cancels in-flight requests, so nothing is posted to a cleared ViewModel.
        if (disposables != null) {
            disposables.dispose();
        }
    }

    public void checkLiving() {
        CommonService service = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(CommonService.class);
        // A connected game live counts as living without a network call; a null service falls
        // through to asking the repository.
        if (service != null && service.isGameLiveConnected()) {
            //在直播
            result.setValue(new AsyncResult<>(7));
        } else {
            // Otherwise the host user is fetched, and code 7 is posted only when it reports
            // living; a null entity is ignored as well.
            disposables.add(repository.getHostUser()
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.functions.Consumer<LiveUserEntity>() {
                        @Override
                        public void accept(LiveUserEntity liveUserEntity) throws Exception {
                            if (liveUserEntity == null) return;
                            if (liveUserEntity.isLiving()) {
                                result.setValue(new AsyncResult<>(7));
                            }
                        }
                    }, new io.reactivex.functions.Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // A failed request posts nothing, like a host who is not living.
                        }
                    })
            );
        }
    }

    /**
     * Sends orderId to submitBadgeName; success posts 0, and failure posts 1 with the error
     * message.
     */
    public void updateBadgeName(String orderId) {
        disposables.add(repository
                .submitBadgeName(orderId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<String>() {
                    @Override
                    public void accept(String word) throws Exception {
                        // The returned word is not used; only the success code reaches observers.
                        result.setValue(new AsyncResult<>(0));
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ObserverError objectThrowable = (ObserverError) throwable;
                        if (objectThrowable == null) return;
                        result.setValue(new AsyncResult<>(1, objectThrowable.message));
                    }
                }));
    }

    public void deleteEmotion(final int needAsyncData) {
        // Calls loadEmotions with needAsyncData unchanged and posts the returned EmotionsResult
        // under 4, or the error message under 3, the same failure code loadExplain uses.
        disposables.add(repository.loadEmotions(needAsyncData)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<EmotionsResult>() {
                    @Override
                    public void accept(EmotionsResult emotionsResult) throws Exception {
                        result.setValue(new AsyncResult<>(4, emotionsResult));
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ObserverError objectThrowable = (ObserverError) throwable;
                        if (objectThrowable == null) {
                            return;
                        }
                        result.setValue(new AsyncResult<>(3, objectThrowable.message));
                    }
                })
        );
    }

    public void uploadEmotion(String filePath, final String fileType, final int emotionType) {
        // filePath goes only to the upload, while fileType and emotionType are kept for the
        // UploadEntity posted on success.
        disposables.add(repository
                .uploadBadgeImage(filePath, fileType)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<String>() {
                    @Override
                    public void accept(String url) throws Exception {
                        // An empty or null url posts nothing, so neither 5 nor 6 reaches the
                        // observer.
                        if (TextUtils.isEmpty(url)) {
                            return;
                        }
                        UploadEntity entity = new UploadEntity();
                        entity.url = url;
                        entity.fileType = fileType;
                        // Stored as text, e.g. emotionType 2 becomes "2", which is the string
                        // saveEmotion later hands to saveEmotions.
                        entity.emotionType = String.valueOf(emotionType);
                        result.setValue(new AsyncResult<>(5, entity));
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ObserverError objectThrowable = (ObserverError) throwable;
                        if (objectThrowable == null) return;
                        result.setValue(new AsyncResult<>(6, objectThrowable.message));
                    }
                }));
    }

    /**
     * Success posts 4, like deleteEmotion, so the list observer redraws with the returned set.
     * Failure reuses upload code 6.
     */
    public void saveEmotion(UploadEntity entity) {
        // A null entity returns before any request and posts nothing.
        if (entity == null) return;
        disposables.add(repository
                .saveEmotions(entity.url, entity.fileType, entity.emotionType)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<EmotionsResult>() {
                    @Override
                    public void accept(EmotionsResult emotionsResult) throws Exception {
                        result.setValue(new AsyncResult<>(4, emotionsResult));
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ObserverError objectThrowable = (ObserverError) throwable;
                        if (objectThrowable == null) return;
                        result.setValue(new AsyncResult<>(6, objectThrowable.message));
                    }
                }));
    }

}
