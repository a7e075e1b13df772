/*
 * Wraps each callback-based SubscribeProtocol request in an RxJava Observable built with
 * Observable.create, so a request is sent only when something subscribes, and again for each new
 * subscription. Every onFail here becomes an error with code -1 carrying the failure's message, or
 * an empty string when the failure entity is null. Success handling differs by method: some
 * complete without emitting when the body does not parse, while others emit an error. All methods
 * share the single subscribeProtocol instance, which ImageUploadSource also reaches through its
 * repository reference.
 */
package com.pribevel.subscribe.profile.setting;

import com.pribevel.base.protocol.entity.LiveUserEntity;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.provider.UserService;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.pribevel.subscribe.SubscribeProtocol;
import com.pribevel.subscribe.profile.list.entity.EmotionsResult;

import com.alibaba.android.arouter.launcher.ARouter;
import app.util.common.AppUtils;
import app.util.CommonUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class SubscribeSettingRepository {

    SubscribeProtocol subscribeProtocol = new SubscribeProtocol();

    /**
     * Emits the parsed configuration when the body parses and completes either way, so a bad body
     * yields completion without any item.
     */
    public Observable<ExplainEntity> getExplain() {
        return Observable.create(new ObservableOnSubscribe<ExplainEntity>() {
            @Override
            public void subscribe(final ObservableEmitter<ExplainEntity> emitter) throws Exception {
                subscribeProtocol.requestConfig(new RequestCallback() {
                    @Override
                    public void onResult(ResultEntity result) {
                        ExplainEntity entity = CommonUtils.fromJsonWithAppGson(result.getBody(), ExplainEntity.class);
                        if (entity != null) {
                            emitter.onNext(entity);
                        }
                        emitter.onComplete();
                    }

                    @Override
                    public void onFail(FailEntity errorEntity) {
                        AppUtils.emitError(-1,errorEntity == null ? "" : errorEntity.message, emitter);
                    }
                });
            }
        });

    }

    /**
     * Sends the signed-in user's id together with the new name. Only a result code of 0 emits the
     * server message; any other code completes without an item. Completion alone therefore does
     * not mean the name was saved.
     */
    public Observable<String> submitBadgeName(final String newName) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
				UserService userInfo = ARouter.getInstance().navigation(UserService.class);
                subscribeProtocol.requestUpdateFansBadge(String.valueOf(userInfo.getUserId()),newName, new RequestCallback() {
                    @Override
                    public void onResult(ResultEntity result) {
                        if (result.getCode() == 0) {
                            emitter.onNext(result.getMessage());
                        }
                        emitter.onComplete();
                    }

                    @Override
                    public void onFail(FailEntity errorEntity) {
                        AppUtils.emitError(-1,errorEntity == null ? "" : errorEntity.message, emitter);
                    }
                });
            }
        });

    }

    /**
     * Sends sessionId as a string through requestDeleteEmotion and emits the parsed emotion list
     * if the body parses. A body that does not parse completes without an item.
     */
    public Observable<EmotionsResult> loadEmotions(final int sessionId) {
        return Observable.create(new ObservableOnSubscribe<EmotionsResult>() {
            @Override
            public void subscribe(final ObservableEmitter<EmotionsResult> emitter) throws Exception {
                subscribeProtocol.requestDeleteEmotion(String.valueOf(sessionId), new RequestCallback() {
                    @Override
                    public void onResult(ResultEntity result) {
                        EmotionsResult entity = CommonUtils.fromJsonWithAppGson(result.getBody(), EmotionsResult.class);
                        if (entity != null) {
                            emitter.onNext(entity);
                        }
                        emitter.onComplete();
                    }

                    @Override
                    public void onFail(FailEntity errorEntity) {
                        AppUtils.emitError(-1,errorEntity == null ? "" : errorEntity.message, emitter);
                    }
                });
            }
        });
    }

    /**
     * Returns a raw Observable type, but the source emits the uploaded URL as a String.
     */
    public Observable uploadBadgeImage(final String imagePath, final String imageFormat) {
       return Observable.create(new ImageUploadSource(this, imagePath, imageFormat));
    }

    /**
     * Unlike getExplain, a body that does not parse becomes an error with code -1 and an empty
     * message, not a silent completion.
     */
    public Observable<EmotionsResult> saveEmotions(final String path, final String emotionType, final String ext) {
        return Observable.create(new ObservableOnSubscribe<EmotionsResult>() {
            @Override
            public void subscribe(final ObservableEmitter<EmotionsResult> emitter) throws Exception {
                subscribeProtocol.requestUpdateEmotion(path, emotionType, ext, new RequestCallback() {
                    @Override
                    public void onResult(ResultEntity result) {
                        EmotionsResult entity = CommonUtils.fromJsonWithAppGson(result.getBody(), EmotionsResult.class);
                        if (entity != null) {
                            emitter.onNext(entity);
                            emitter.onComplete();
                        } else {
                            AppUtils.emitError(-1,"", emitter);
                        }
                    }

                    @Override
                    public void onFail(FailEntity errorEntity) {
                        AppUtils.emitError(-1,errorEntity == null ? "" : errorEntity.message, emitter);
                    }
                });
            }
        });
    }

    /**
     * Uses the same parse-or-error handling as saveEmotions, with the request keyed by the
     * signed-in user's id.
     */
    public Observable<LiveUserEntity> getHostUser() {
        return Observable.create(new ObservableOnSubscribe<LiveUserEntity>() {
            @Override
            public void subscribe(final ObservableEmitter<LiveUserEntity> emitter) throws Exception {
                // The host is the signed-in user: only the host opens these settings.
                UserService userInfo = ARouter.getInstance().navigation(UserService.class);
                subscribeProtocol.requestLiveUserByUserId(userInfo.getUserId(), new RequestCallback() {
                    @Override
                    public void onResult(ResultEntity result) {
                        LiveUserEntity entity = CommonUtils.fromJsonWithAppGson(result.getBody(), LiveUserEntity.class);
                        if (entity != null) {
                            emitter.onNext(entity);
                            emitter.onComplete();
                        } else {
                            AppUtils.emitError(-1,"", emitter);
                        }
                    }

                    @Override
                    public void onFail(FailEntity errorEntity) {
                        AppUtils.emitError(-1,errorEntity == null ? "" : errorEntity.message, emitter);
                    }
                });
            }
        });
    }
}
