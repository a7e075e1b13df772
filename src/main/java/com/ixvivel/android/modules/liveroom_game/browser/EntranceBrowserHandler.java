/*
 * Relays room events from the main-thread event bus either into the activity-scoped
 * EntranceViewModel or into the in-app browser. Activity commands arrive as JSON, are parsed into
 * a ChatActivityEntity and become add or remove calls on the view model. A second event carries a
 * ready ChatActivityEntity, whose link gets host query parameters before BrowserActivity starts.
 * Nothing happens for a null event or when the hosting activity is not active.
 */
package com.ixvivel.android.modules.liveroom_game.browser;

import android.text.TextUtils;

import androidx.lifecycle.ViewModelProviders;

import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.modules.gamelive.mobile_game.GameLivingActivity;
import com.ixvivel.android.modules.livepusher.LivePusherActivity;
import com.ixvivel.android.modules.liveroom.LiveRoomDelegate;
import com.ixvivel.android.modules.liveroom_game.entrance.EntranceViewModel;
import com.ixvivel.android.modules.webview.BrowserActivity;
import com.ixvivel.android.websocket.room_im.entity.ChatActivityEntity;

import app.session.UserSession;
import app.util.common.AppUtils;

import org.json.JSONObject;

public class EntranceBrowserHandler extends LiveRoomDelegate {
    private EntranceViewModel entranceViewModel;

    public EntranceBrowserHandler(BaseActivity activity) {
        super(activity);
        // ViewModelProviders scopes the view model to the activity, so this handler and any other
        // code asking with the same activity share one EntranceViewModel and its panel lists.
        entranceViewModel = ViewModelProviders.of(activity).get(EntranceViewModel.class);
    }

    @Override
    public void unbindView() {
        super.unbindView();
    }

    @Override
    public void onEventBusMainThread(EventWrapper event) {
        if (event == null) return;
        if (!isActivityActive()) {
            return;
        }
        switch (event.getEventCode()) {
            case 49153:
                // In portrait display activity commands are dropped entirely, so neither an update
                // nor a removal reaches the panels.
                if (isPortraitDisplayed()) {
                    return;
                }

                JSONObject jsonObject = (JSONObject) event.getData();
                if ("onActivity".equalsIgnoreCase(jsonObject.optString("cmd"))) {
                    ChatActivityEntity chatActivityEntity = ChatActivityEntity.fromJson(jsonObject);
                    if (chatActivityEntity != null && !TextUtils.isEmpty(chatActivityEntity.activityId)) {
                        // Only v2 point or default activities map to an entrance key; other kinds
                        // stop here, and the view model would also return early for them.
                        if (chatActivityEntity.isPointV2() || chatActivityEntity.isDefaultV2()) {
                            // Any enable value other than 1, including 0, removes the activity's
                            // entrance instead of updating it.
                            if (chatActivityEntity.enable == 1) {
                                if (entranceViewModel != null) {
                                    entranceViewModel.onActivityUpdated(chatActivityEntity);
                                }
                            } else {
                                if (entranceViewModel != null) {
                                    entranceViewModel.onActivityRemoved(chatActivityEntity);
                                }
                            }
                        }
                    }
                }
                break;
            case 8371:
                ChatActivityEntity activityEntity = (ChatActivityEntity) event.getData();
                if (activityEntity != null) {
                    openActivityBrowser(activityEntity);
                }
                break;
            default:
                break;
        }
    }

    private void openActivityBrowser(ChatActivityEntity activityEntity) {
        UserEntity me = null;
        // Inside the pusher and game-living screens the session's current user is used as the
        // host; every other screen takes the user from the delegate.
        if (getActivity() instanceof LivePusherActivity || getActivity() instanceof GameLivingActivity) {
            me = UserSession.currentUser;
        } else {
            me = getUserEntity();
        }
        String url = "";
        // Default content is checked first, so it wins when both flags are set; with no matching
        // content the url stays empty and the browser is not opened.
        if (activityEntity.isDefaultV2() && activityEntity.defaultContent != null) {
            url = activityEntity.defaultContent.linkUrl;
        } else if (activityEntity.isPointV2() && activityEntity.pointContent != null) {
            url = activityEntity.pointContent.linkUrl;
        }
        // A missing user or empty link silently skips navigation.
        if (me != null && !TextUtils.isEmpty(url)) {
            StringBuilder requestUrlBuilder = AppUtils.newBuilderString(url);
            if (url.contains("?")) {
                requestUrlBuilder.append("&");
            } else {
                requestUrlBuilder.append("?");
            }
            requestUrlBuilder.append("host_id=").append(me.user_id);
            requestUrlBuilder.append("&host_name=");
            // Each helper is given the name of the next parameter as its last argument, so the
            // keys end up in the order host_id, host_name, host_avatar, host_level.
            AppUtils.appendEncodedString(me.loginname, requestUrlBuilder, "&host_avatar=");
            AppUtils.appendEncodedProtocol(me.avatar, requestUrlBuilder, "&host_level=");
            requestUrlBuilder.append(me.level);
            url = requestUrlBuilder.toString();
            getActivity().startActivity(BrowserActivity.createIntent(getActivity(), url));
        }
    }
}
