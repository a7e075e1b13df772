/*
 * Keeps the current user's push and message preferences in a singleton. They are loaded from a
 * per-user prefs cache and refreshed from the message-box service. loadConfig starts
 * PushConfigLoadTask, which restores the cache and then calls refresh. A successful refresh stores
 * and persists the entity, may show a live-notification red point, and posts an EventBus event.
 * Flag getters answer false while nothing is loaded, and flag setters change one field in place
 * and re-save. A few separate booleans live directly in settings prefs.
 */
package com.ixvivel.android.firebase;

import android.content.Context;

import com.google.gson.Gson;
import com.pribevel.common.entity.FailEntity;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.common.helper.redpoint.RedPointManager;
import com.ixvivel.android.protocols.MsgBoxProtocol;
import com.ixvivel.android.protocols.entity.PushConfigEntity;

import app.download.ThreadPools;
import app.log.Logger;
import app.prefs.PrefsProvider;
import app.util.CommonUtils;
import app.session.UserSession;
import app.util.common.AppUtils;

import org.greenrobot.eventbus.EventBus;

public class PushConfigManager {

    /**
     * Assigned through the synchronized setConfig, while the getters and flag setters read and
     * change it without the lock; null until loaded.
     */
    private PushConfigEntity config;

    private PushConfigManager() { }
    private static class PushConfigHolder {
        private static final PushConfigManager instance = new PushConfigManager();
    }

    public static PushConfigManager getInstance() {
        return PushConfigHolder.instance;
    }

    /**
     * Built from the current user id at each call, so a save after a user change writes under the
     * new user's key.
     */
    final String getCacheKey() {
        return AppUtils.newBuilderString("msg_push_config_entity_").append(UserSession.getUserId()).toString();
    }

    final void refresh() {
        new MsgBoxProtocol().getPushConfig(new MsgBoxProtocol.PushConfigCallback() {
            @Override
            public void onSuccess(PushConfigEntity pushConfig) {
                // The server copy replaces the whole entity, including any flags changed locally,
                // and is then persisted under the current key.
                setConfig(pushConfig);
                saveToCache();
                // A sup_new_live_push value of 0 triggers the live-notification red point.
                if (pushConfig.sup_new_live_push == 0) {
                    RedPointManager.getInstance().showLiveNotification();
                }
                // The EventBus post follows every successful refresh, whether or not the red point
                // was shown.
                AppUtils.postEvent(45318, EventBus.getDefault());
            }

            @Override
            public void onError(FailEntity failEntity) {

            }
        });
    }

    /**
     * Serializes the whole entity to JSON. Nothing is written when config is null or the JSON is
     * empty, and exceptions are printed and dropped.
     */
    private void saveToCache() {
        if (config != null) {
            try {
                Gson gson = new Gson();
                String configJson = gson.toJson(config);
                if (CommonUtils.isNotEmpty(configJson)) {
                    PrefsProvider.getSettingPrefs().put(AppInitHelper.getContext(), getCacheKey(), configJson);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only the value 1 counts as closed; 0 or any other value reads as open.
     */
    public boolean isVideoCommentMsgClosed() {
        if (config != null) {
            return config.close_video_comment_msg == 1;
        }
        return false;
    }

    public boolean isVideoLikedPushClosed() {
        if (config != null) {
            return config.close_video_liked_push == 1;
        }
        return false;
    }

    public boolean isVideoLikedMsgClosed() {
        if (config != null) {
            return config.close_video_liked_msg == 1;
        }
        return false;
    }

    public void loadConfig() {
        Logger.error("load push config");
        ThreadPools.getIoPool().execute(new PushConfigLoadTask(this));
    }

    public synchronized void setConfig(PushConfigEntity pushConfig) {
        this.config = pushConfig;
    }

    /**
     * Before the first load, config is null and this setter does nothing, so the value is neither
     * kept nor saved.
     */
    public void setCloseAllLivePush(int closeAllLivePush) {
        if (config != null) {
            config.close_all_live_push = closeAllLivePush;
            saveToCache();
        }
    }

    public boolean isVideoCommentPushClosed() {
        if (config != null) {
            return config.close_video_comment_push == 1;
        }
        return false;
    }

    public void setVideoCommentMsgClosed(int closeVideoCommentMsg) {
        if (config != null) {
            config.close_video_comment_msg = closeVideoCommentMsg;
            saveToCache();
        }
    }

    public void setVideoLikedPushClosed(int closeVideoLikedPush) {
        if (config != null) {
            config.close_video_liked_push = closeVideoLikedPush;
            saveToCache();
        }
    }

    public void setVideoLikedMsgClosed(int closeVideoLikedMsg) {
        if (config != null) {
            config.close_video_liked_msg = closeVideoLikedMsg;
            saveToCache();
        }
    }

    public boolean isAllLivePushClosed() {
        if (config != null) {
            return config.close_all_live_push == 1;
        }
        return false;
    }

    public void setVideoCommentPushClosed(int closeVideoCommentPush) {
        if (config != null) {
            config.close_video_comment_push = closeVideoCommentPush;
            saveToCache();
        }

    }

    /**
     * Opposite convention to the other getters: do_not_disturb 0 means enabled, and a missing
     * config reports disabled.
     */
    public boolean isDoNotDisturbEnabled() {
        if (config != null) {
            return config.do_not_disturb == 0;
        }
        return false;
    }

    public void setDoNotDisturb(int doNotDisturb) {
        if (config != null) {
            config.do_not_disturb = doNotDisturb;
            saveToCache();
        }
    }

    /**
     * Once this is stored, shouldShowFirstEnterGuide returns false.
     */
    public void markFirstEnterLivePushSetting(Context context) {
        PrefsProvider.getSettingPrefs().put(context, "first_enter_livepush_notification_setting", Boolean.valueOf(true));
    }

    /**
     * These push-state flags are stored outside the entity under fixed keys with no user id, and
     * default to false.
     */
    public boolean getVideoCommentPushState(Context context) {
        return (Boolean) PrefsProvider.getSettingPrefs().get(context,
                "msg_video_comment_push_state", Boolean.valueOf(false));
    }

    public boolean getVideoLikePushState(Context context) {
        return (Boolean) PrefsProvider.getSettingPrefs().get(context,
                "msg_video_like_push_state", Boolean.valueOf(false));
    }

    public void setVideoLikePushState(Context context, boolean likePushState) {
        PrefsProvider.getSettingPrefs().put(context, "msg_video_like_push_state", Boolean.valueOf(likePushState));
    }

    public void setVideoCommentPushState(Context context, boolean commentPushState) {
        PrefsProvider.getSettingPrefs().put(context, "msg_video_comment_push_state", Boolean.valueOf(commentPushState));
    }

    /**
     * True until markFirstEnterLivePushSetting has stored true for this key.
     */
    public boolean shouldShowFirstEnterGuide(Context context) {
        return !(boolean) PrefsProvider.getSettingPrefs().get(context,
                "first_enter_livepush_notification_setting", Boolean.valueOf(false));
    }
}
