/*
 * Handles message-center events that arrive on the main thread and, for event code 49157, reads a
 * JSONObject payload and acts on its "cmd" field. A "notifyPopUpWindow" command opens
 * MessageDialogActivity with a title, body text and button label taken from "msgData". A
 * "notifyForceQuit" command logs the user out, clears login parameters, stores force-exit
 * preferences, closes MainActivity when that is the host, and restarts the app. The lifecycle
 * overrides only defer to BasePresenter.
 */
package com.ixvivel.android.modules.main.message;

import android.view.View;

import com.pribevel.common.event.EventWrapper;
import com.pribevel.subscribe.SubscribeHelper;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BasePresenter;
import com.ixvivel.android.modules.main.MainActivity;
import com.ixvivel.android.modules.main.MessageDialogActivity;
import com.ixvivel.android.websocket.message_center.entity.SimpleMsgEntity;
import com.ixvivel.android.websocket.message_center.entity.TextPair;

import app.session.UserSession;
import app.log.Logger;
import app.util.CommonUtils;

import org.json.JSONObject;

public class MessageCenterPresenter extends BasePresenter {
    private static final String tag = MessageCenterPresenter.class.getSimpleName() + "-dq-mc-";

    public MessageCenterPresenter(BaseActivity activity) {
        super(activity);


    }

    @Override
    public void onInit() {

    }

    @Override
    public void bindView(View view) {
        super.bindView(view);


    }

    @Override
    public void unbindView() {
        super.unbindView();

    }

    /**
     * Null events are ignored, and only code 49157 is handled; that event's data is cast straight
     * to JSONObject, so it must be a non-null JSONObject.
     */
    @Override
    public void onEventBusMainThread(EventWrapper event) {
        if (event == null) {
            return;
        }

        if (event.getEventCode() == 49157) {
            JSONObject recvMsg = (JSONObject) event.getData();
            Logger.debug(tag, "handleMessageCenter " +
                    " recvMsg=" + recvMsg, null);

            // optString yields an empty string when "cmd" is absent, which matches neither branch,
            // so the message is only logged.
            String cmd = recvMsg.optString("cmd");

            // This comparison is case-sensitive, while the force-quit check below ignores case.
            if ("notifyPopUpWindow".equals(cmd)) {
                String cmdString = recvMsg.optString("cmd");
                String msgId = recvMsg.optString("msgId");
                long ts = recvMsg.optLong("ts");
                JSONObject jsonData = recvMsg.optJSONObject("msgData");
                TextPair textPair = null;
                String title = "";
                if (jsonData != null) {

                    // TextPair carries the body text as key and the button label as value.
                    textPair = new TextPair();

                    int text_type = jsonData.optInt("text_type");
                    title = jsonData.optString("title");
                    textPair.key = jsonData.optString("msg_text");
                    textPair.value = jsonData.optString("button");
                    String jump_url = jsonData.optString("jump_url");
                }

                // No dialog is shown without a "msgData" object. Missing "title", "msg_text" or
                // "button" fields arrive as empty strings; the dialog has no link, so the link is
                // not passed on.
                if (textPair != null) {
                    MessageDialogActivity.start(getActivity(), title, textPair.key, textPair.value, "");
                }
            } else if ("notifyForceQuit".equalsIgnoreCase(cmd)) {
                SimpleMsgEntity msgEntry2 = null;

                String cmdString2 = recvMsg.optString("cmd");

                String msgId2 = recvMsg.optString("msgId");
                long ts_msg = recvMsg.optLong("ts");

                JSONObject jsonData2 = recvMsg.optJSONObject("msgData");
                if (jsonData2 != null) {
                    msgEntry2 = new SimpleMsgEntity();

                    int text_type = jsonData2.optInt("text_type");
                    // optInt returns 0 for a missing "text_type", so such a message never reaches
                    // the type-10 check below.
                    msgEntry2.code = text_type;
                    String msg_text = jsonData2.optString("msg_text");
                    msgEntry2.content = msg_text;
                    String jump_url = jsonData2.optString("jump_url");
                }

                // only text type 10 carries a message to show after the forced exit
                String forceExitMessage = "";
                if (msgEntry2 != null && msgEntry2.code == 10) {
                    forceExitMessage = msgEntry2.content;
                }

                // The session is cleared before anything else. The exit flag is then stored on
                // every force quit, but the content key is written only for a non-empty type-10
                // message.
                UserSession.logout();
                UserSession.clearLoginParams();
                BaseActivity act = getActivity();
                CommonUtils.putPreference(act, "RECEIVE_FORCE_EXIT_MESSAGE", true);
                if (CommonUtils.isNotEmpty(forceExitMessage)) {
                    CommonUtils.putPreference(act, "FORCE_EXIT_MESSAGE_CONTENT", forceExitMessage);
                }
                // exitApp runs only when the host activity is MainActivity, while restartApp runs
                // for any host.
                if (act instanceof MainActivity) {
                    ((MainActivity) act).exitApp();
                }
                SubscribeHelper.restartApp(act);

            }

        }
    }
}
