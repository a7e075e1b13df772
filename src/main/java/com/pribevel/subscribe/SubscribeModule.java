/*
 * Connects a room screen's fans-group and emotion data to its activity. On init it reads the room
 * id and type, resets the shared FansGroupStore and asks SubscribeViewModel to load data. The view
 * model's state is observed through FansGroupObserver for the activity's lifetime. After that,
 * EventBus events trigger emotion reloads, fans-group joins or copies of membership fields into
 * the store. The EventBus registration made in init is undone in onDestroy.
 */
package com.pribevel.subscribe;

import android.content.Intent;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.pribevel.base.core.ActivityModule;
import com.pribevel.base.core.ModuleViewHost;
import com.pribevel.base.protocol.entity.LiveEnterStudioEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.provider.UserService;
import com.pribevel.subscribe.emotion.EmotionListManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeModule extends ActivityModule {

    private int roomId = 0;
    private int roomType = 0;

    private SubscribeViewModel viewModel;

    /**
     * Returns -1 when the intent is null, lacks the roomId extra or holds a negative value; 0 and
     * above pass through.
     */
    private int getRoomId(Intent intent) {
        if (intent != null) {
            int roomId = -1;
            if (intent.hasExtra("roomId")) {
                roomId = intent.getIntExtra("roomId", -1);
            }
            if (roomId > -1) {
                return roomId;
            }
        }
        return -1;
    }

    @Override
    public void init(ModuleViewHost host, JSONObject data) {
        activity = host.getActivity();
        // The check prevents a second registration, which EventBus rejects with an exception;
        // registration happens even when data is null.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Without data the view model is never created, so the event handler ignores every event.
        if (data == null) {
            return;
        }
        FansGroupStore.getInstance().reset();
        viewModel = ViewModelProviders.of(activity).get(SubscribeViewModel.class);
        Observer fansGroupStateChanged = new FansGroupObserver(this);
        viewModel.getState().observe(activity, fansGroupStateChanged);

        // A missing key stops parsing there, so roomId may be set while roomType keeps its
        // previous value.
        try {
            roomId = data.getInt("roomId");
            roomType = data.getInt("roomType");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Type 1 only marks the user as not a white user; any other type marks a white user and
        // loads the fans group.
        if (roomType == 1) {
            FansGroupStore.getInstance().setWhiteUser(false);
        } else {
            FansGroupStore.getInstance().setWhiteUser(true);
            viewModel.loadFansGroup(roomId);
        }
        viewModel.loadEmotions(roomId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMainThread(EventWrapper wrapper) {
        // Every branch needs a live activity and an initialized view model.
        if (wrapper == null || !isActivityAlive() || viewModel == null) {
            return;
        }
        switch (wrapper.getEventCode()) {
            case 8327: {
                // Reloads only when no subscribe emotions are held yet.
                if (EmotionListManager.getSubscribeEmotions().isEmpty()) {
                    viewModel.loadEmotions(roomId);
                }
                break;
            }
            case 8329:
            case 53267: {
                if (roomType == 1) {
                    viewModel.joinFansGroup(roomId);
                }
                // The user service is looked up through ARouter; if it is absent, only the user
                // info refresh is skipped.
                Object object = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(UserService.class);
                if (object != null) {
                    ((UserService) object).refetchUserInfo();
                }
                viewModel.loadEmotions(roomId);
                break;
            }
            case 45097: {
                if (roomType == 1) {
                    viewModel.joinFansGroup(roomId);
                }
                viewModel.loadEmotions(roomId);
                break;
            }
            case 45316: {
                LiveEnterStudioEntity entity = (LiveEnterStudioEntity) wrapper.getData();
                // Applies only to an entity whose user_id equals this room's id.
                if (entity != null && entity.user_id == roomId) {
                    FansGroupStore.getInstance().setFansGroupType(entity.getFansGroupType());
                    FansGroupStore.getInstance().setSubscribed(entity.isFansGroupMember());
                    FansGroupStore.getInstance().setMember(entity.hasFansGroupByThisHost());
                    FansGroupStore.getInstance().setFansBadge(entity.getHostFansBadage());
                }
                break;
            }
            case 49153: {
                JSONObject json = (JSONObject) wrapper.getData();
                if (json != null && "onLiveStart".equals(json.optString("cmd"))) {
                    int _roomId = json.optInt("roomId");
                    // Needs a positive room id from the JSON; optInt gives 0 for a missing key, so
                    // such messages are ignored.
                    if (_roomId > 0 && roomId == _roomId) {
                        viewModel.loadEmotions(roomId);
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads emotions only when the intent's room differs from the current one.
        if (getRoomId(intent) != roomId) {
            roomId = getRoomId(intent);
            if (viewModel != null) {
                viewModel.loadEmotions(roomId);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
