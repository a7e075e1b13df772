/*
 * Wraps SubscribeProtocol's callback requests in RxJava Observables and turns server emotion lists
 * into cached, downloaded emotion items. Each Observable emits one parsed entity and then
 * completes. If the request fails or the body does not parse, it emits an error through
 * AppUtils.emitError with code -1. joinFansGroup also writes the outcome into the shared
 * FansGroupStore singleton before subscribers hear of it. syncEmotions uses the list a caller got
 * from fetchEmotions to fill EmotionListManager and start file downloads through
 * SubEmotionManager.
 */
package com.pribevel.subscribe;

import com.pribevel.base.protocol.entity.EmotionEntity;
import com.pribevel.base.protocol.entity.EmotionInfo;
import com.pribevel.base.protocol.entity.EmotionItem;
import com.pribevel.base.protocol.entity.FansGroupEntity;
import com.pribevel.base.protocol.entity.FansGroupJoinEntity;
import com.pribevel.base.protocol.entity.SubEmotion;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.provider.UserService;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.pribevel.subscribe.emotion.EmotionListManager;
import com.pribevel.subscribe.emotion.SubEmotionManager;

import app.util.CommonUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import app.util.common.AppUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SubscribeRepository {

    /**
     * One protocol instance serves every request of this repository; each call hands it a fresh
     * RequestCallback.
     */
    private SubscribeProtocol protocol = new SubscribeProtocol();

    /**
     * 获取粉丝团信息
     */
    public Observable<FansGroupEntity> fetchFansGroup(int hostId) {
        // Observable.create runs subscribe once per subscriber, so every subscription sends a new
        // request.
        return Observable.create(new ObservableOnSubscribe<FansGroupEntity>() {
            @Override
            public void subscribe(ObservableEmitter<FansGroupEntity> source) {
                protocol.requestFansGroupInfo(hostId, new RequestCallback() {
                    @Override
                    public void onFail(FailEntity entity) {
                        // A null failure entity gives an empty message.
                        AppUtils.emitError(-1, entity == null ? "" : entity.message, source);
                    }

                    @Override
                    public void onResult(ResultEntity result) {
                        // A body that does not parse arrives as null and becomes an error with an
                        // empty message rather than an item.
                        FansGroupEntity entity = CommonUtils.fromJson(result.getBody(), FansGroupEntity.class);
                        if (entity != null) {
                            source.onNext(entity);
                            source.onComplete();
                        } else {
                            AppUtils.emitError(-1, "", source);
                        }
                    }
                });
            }
        });
    }

    /**
     * 加入粉丝团
     */
    public Observable<FansGroupJoinEntity> joinFansGroup(int hostId) {
        return Observable.create(new ObservableOnSubscribe<FansGroupJoinEntity>() {
            @Override
            public void subscribe(final ObservableEmitter<FansGroupJoinEntity> source) {
                protocol.requestJoinInfo(hostId, new RequestCallback() {
                    @Override
                    public void onFail(FailEntity entity) {
                        // Failure code 1 resets the store to type 0 and non-member. When a
                        // UserService is found, it also posts event 8332 with a join entity for
                        // the current user and this host. The error below is emitted for every
                        // failure code.
                        if (entity.code == 1) {
                            FansGroupStore.InstanceHolder.INSTANCE.setFansGroupType(0);
                            FansGroupStore.InstanceHolder.INSTANCE.setMember(false);

                            FansGroupJoinEntity joinEntity = new FansGroupJoinEntity();
                            UserService service = ARouter.getInstance().navigation(UserService.class);
                            if (service != null) {
                                joinEntity.setUser_id(service.getUserId());
                                joinEntity.setHost_id(hostId);
                                joinEntity.setFans_group_type(0);
                                EventBus.getDefault().post(new EventWrapper<>(
                                        8332,
                                        joinEntity));
                            }
                        }
                        AppUtils.emitError(-1, entity.message, source);
                    }

                    @Override
                    public void onResult(ResultEntity result) {
                        FansGroupJoinEntity entity = CommonUtils.fromJson(result.getBody(), FansGroupJoinEntity.class);
                        if (entity != null) {
                            // The store is updated before onNext, so a subscriber that reads
                            // FansGroupStore in onNext already sees the new type and membership.
                            FansGroupStore.InstanceHolder.INSTANCE.setFansGroupType(entity.getFans_group_type());
                            FansGroupStore.InstanceHolder.INSTANCE.setMember(entity.isFansGroupMember());
                            source.onNext(entity);
                            source.onComplete();
                        } else {
                            AppUtils.emitError(-1, "", source);
                        }
                    }
                });
            }
        });
    }

    /**
     * 获取订阅/主播表情资源
     */
    public Observable<EmotionEntity> fetchEmotions(int hostId) {
        return Observable.create(new ObservableOnSubscribe<EmotionEntity>() {
            @Override
            public void subscribe(ObservableEmitter<EmotionEntity> source) {
                protocol.requestEmotionList(hostId, new RequestCallback() {
                    @Override
                    public void onFail(FailEntity entity) {
                        AppUtils.emitError(-1, entity == null ? "" : entity.message, source);
                    }

                    @Override
                    public void onResult(ResultEntity result) {
                        // Parsing follows the same rule as the other fetches: null means an error
                        // with an empty message.
                        EmotionEntity entity = CommonUtils.fromJson(result.getBody(), EmotionEntity.class);
                        if (entity != null) {
                            source.onNext(entity);
                            source.onComplete();
                        } else {
                            AppUtils.emitError(-1, "", source);
                        }
                    }
                });
            }
        });
    }

    /**
     * Applies one server emotion list for a single type. Type 0 goes to EmotionListManager's
     * subscribe list and default paths; type 1 goes to its host list and paths keyed by hostId.
     * Any other type caches and downloads nothing.
     */
    public void syncEmotions(int hostId, List<SubEmotion> list, int emotionType) {
        // A null list counts as empty.
        int len = list == null ? 0 : list.size();
        // 服务器就没有相应表情资源
        if (len <= 0) {
            // An empty list clears the cached list for the type. Type 0 then calls buildCachePath,
            // and type 1 deletes the host emotion files.
            if (emotionType == 0) {
                EmotionListManager.clearSubscribeEmotions();
                SubEmotionManager.buildCachePath();
            } else if (emotionType == 1) {
                EmotionListManager.clearHostEmotions();
                SubEmotionManager.clearHostEmotionFiles();
            }
        } else {
            // 转业务对象
            ArrayList<EmotionItem> itemList = new ArrayList<>();
            for (SubEmotion emotion : list) {
                // Entries flagged illegal are left out of both the cached list and the downloads.
                if (emotion.isIllegal()) {
                    continue;
                }
                String filePath = SubEmotionManager.getDefaultEmotionPath(emotion);
                // Type 1 replaces the default path with one keyed by hostId.
                if (emotionType == 1) {
                    filePath = SubEmotionManager.getHostEmotionPath(hostId, emotion);
                }
                EmotionInfo info = new EmotionInfo(emotion.id, emotion.pic,
                        filePath,
                        emotion.pic_type, emotion.isLock(), emotion.level);
                info.setEmotionType(emotionType);
                itemList.add(new EmotionItem(emotionType, info));

                // 根据情况下载表情资源
                if (emotionType == 1) {
                    // Host emotions are downloaded on every sync, whether or not the file already
                    // exists.
                    SubEmotionManager.downloadEmotion(emotion.pic, filePath, emotionType);
                } else if (emotionType == 0) {
                    // A subscribe emotion is downloaded only if its file is missing or under 1024
                    // bytes. For example, a 500-byte file is fetched again while a 2048-byte file
                    // is kept.
                    File file = new File(filePath);
                    if (!file.exists()) {
                        SubEmotionManager.downloadEmotion(emotion.pic, filePath, emotionType);
                    } else if (file.length() < 1024) {
                        SubEmotionManager.downloadEmotion(emotion.pic, filePath, emotionType);
                    }
                }
            }
            // 缓存表情资源
            if (emotionType == 0) {
                // The cached list is replaced wholesale by the new one, in server order with
                // illegal entries removed.
                EmotionListManager.setSubscribeEmotions(itemList);
            } else if (emotionType == 1) {
                EmotionListManager.setHostEmotions(itemList);
            }
        }
    }
}
