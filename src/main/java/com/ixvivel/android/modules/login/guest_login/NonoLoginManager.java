/*
 * Shows a single login dialog over an activity and finishes the login flow when a bus event says
 * to. `show` stores the caller's callback and a weak reference to the new dialog. Events 45097,
 * 45098 and 53258 arriving on the default EventBus either go to that dialog or end the flow, and
 * 12292 drops the stored callback. `finishLogin` queues a background report of push and account
 * data, runs the callback once, then clears it.
 */
package com.ixvivel.android.modules.login.guest_login;

import android.app.Activity;
import android.content.Context;

import com.pribevel.common.entity.EntityCallback;
import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.helper.PerformanceMonitor;
import com.ixvivel.android.entrance.DeepLinkRouter;
import com.ixvivel.android.firebase.MyFirebaseMessagingService;
import com.ixvivel.android.firebase.NonoPushReceiver;
import com.ixvivel.android.firebase.PushConfigManager;
import com.ixvivel.android.modules.liveroom_game.GameLiveRoomActivity;
import com.ixvivel.android.protocols.MsgBoxProtocol;
import com.ixvivel.android.protocols.PushProtocal;
import com.ixvivel.android.protocols.UserProtocol;

import app.session.ServerVersionDefaults;
import app.session.UserSession;
import app.push.PushMessageTypes;
import app.download.ThreadPools;
import app.util.CommonUtils;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NonoLoginManager {

    /**
     * Set by `show` and cleared by `finishLogin` or event 12292; only one callback is held, so a
     * second `show` replaces the first.
     */
    private EntityCallback callback;

    /**
     * Weak, so the singleton does not keep the dialog, and through it its activity, alive;
     * `getDialog` returns null once it is collected.
     */
    private WeakReference<NonoLoginDialog> dialogRef = null;

    /**
     * The instance is built when `InstanceHolder` is first touched in `getInstance`, so
     * construction is lazy and happens once without locking.
     */
    static class InstanceHolder {
        static final NonoLoginManager instance = new NonoLoginManager();
    }

    /**
     * The singleton stays registered for the life of the process; the `isRegistered` check avoids
     * the exception EventBus throws on a duplicate register.
     */
    private NonoLoginManager() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private EntityCallback getCallback() {
        if (this.callback != null) {
            return this.callback;
        }
        return null;
    }

    private NonoLoginDialog getDialog() {
        return (this.dialogRef == null) ? null : this.dialogRef.get();
    }

    public static NonoLoginManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * A finishing or destroyed activity gets no dialog. Any earlier dialog is dismissed before the
     * callback is overwritten. The landscape flag is true only for a `GameLiveRoomActivity` that
     * reports landscape.
     */
    public void show(Activity activity, EntityCallback callback) {
        boolean isActive = !activity.isFinishing() && !activity.isDestroyed();
        if (!isActive) {
            return;
        }
        dismissDialog();
        this.callback = callback;
        NonoLoginDialog dialog = new NonoLoginDialog(activity, activity instanceof GameLiveRoomActivity ? ((GameLiveRoomActivity) activity).isLandscape() : false);
        this.dialogRef = new WeakReference<>(dialog);
        dialog.show();
    }

    /**
     * Acts only on a dialog that is still showing. If its activity is finishing or destroyed, it
     * returns without dismissing and keeps `dialogRef`. Exceptions from `dismiss` are printed and
     * the reference is still cleared.
     */
    private void dismissDialog() {
        if (getDialog() != null && getDialog().isShowing()) {
            try {
                Context c = getDialog().getContext();
                if (c instanceof Activity) {
                    if (((Activity) c).isFinishing() || ((Activity) c).isDestroyed()) {
                        return;
                    }
                }
                getDialog().dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (dialogRef != null) {
                dialogRef.clear();
                dialogRef = null;
            }
        }
    }

    /**
     * Delivered on the main thread, where the dialog is touched. 45098 and 53258 reach only a
     * dialog still referenced; 12292 discards the callback without calling it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMainThread(EventWrapper eventWrapper) {
        if (eventWrapper == null) {
            return;
        }
        int eventCode = eventWrapper.getEventCode();
        if (eventCode == 45097) {
            dismissDialog();
            finishLogin();
        } else if (eventCode == 45098) {
            if (getDialog() != null) {
                getDialog().setupWindow();
                getDialog().onLoginFailedEvent(eventWrapper);
            }
        } else if (eventCode == 53258) {
            if (getDialog() != null) {
                getDialog().onActivityResultEvent(eventWrapper);
            }
        } else if (eventCode == 12292 && this.callback != null) {
            this.callback = null;
        }
    }

    /**
     * The report runs on the IO pool, while the callback runs on the caller's thread. Clearing it
     * afterwards makes it fire at most once per `show`.
     */
    public void finishLogin() {
        ThreadPools.getIoPool().execute(() -> reportLoginInfo());
        if (getCallback() != null) {
            getCallback().invoke();
        }
        this.callback = null;
    }

    /**
     * Null push content and platform become empty strings. Sending happens only while logged in.
     * The config update needs a token, and the push token update goes out if the token or the
     * content is non-empty. For example, an empty token with content present still sends.
     */
    private void reportLoginInfo() {
        String token = MyFirebaseMessagingService.fetchToken();
        String data = NonoPushReceiver.lastPushContent;
        if (data == null) {
            data = "";
        }
        String platform = NonoPushReceiver.lastPushPlatform;
        if (platform == null) {
            platform = "";
        }
        PushProtocal pushProtocol = new PushProtocal();
        if (UserSession.isLoggedIn()) {
            if (CommonUtils.isNotEmpty(token)) {
                new MsgBoxProtocol().updateCommonConfig(0, token, PushMessageTypes.messageTypes, DeepLinkRouter.SUPPORTED_SCHEMES, ServerVersionDefaults.versions);
            }
            if (CommonUtils.isNotEmpty(token) || CommonUtils.isNotEmpty(data)) {
                pushProtocol.updatePushToken(String.valueOf(UserSession.getUserId()), token, data, platform);
            }
        }
        PushConfigManager.getInstance().loadConfig();
        String newName = UserSession.getLoginName();
        // Only a name containing a newline is collapsed. It is stored on the current user and sent
        // with the access token.
        if (newName != null && newName.contains("\n")) {
            String cleanedName = CommonUtils.collapseWhitespace(newName);
            UserSession.currentUser.loginname = cleanedName;
            new UserProtocol().updateUserAccount(UserSession.getAccessToken(), UserSession.getUserId(), cleanedName);
        }
        PerformanceMonitor.getInstance().reportUserId();
    }
}
