/*
 * Receives Xiaomi push SDK callbacks and re-broadcasts them as XIAOMI NonoPushBeans stamped with
 * the current time. A successful register command becomes the register action, notification
 * arrival and click become the arrived and clicked actions, and pass-through messages become the
 * message action. Alongside this, it records the latest registration id, alias, topic, account and
 * accept-time window in instance fields. A notification click also opens the splash activity with
 * the push extras copied into its intent.
 */
package com.ixvivel.android.push.subject.xiaomi;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.util.CommonUtils;
import com.ixvivel.android.push.entity.NonoPushBean;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class XiaomiPushReceiver extends PushMessageReceiver {

    /**
     * Each field keeps only the last value a callback stored on this receiver instance.
     */
    private String mRegId;
    private String mMessage;
    private long mResultCode = -1;
    private String mReason;
    private String mCommand;
    private String mAlias;
    private String mTopic;
    private String mUserAccount;
    private String mStartTime;
    private String mEndTime;

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Arguments may be null or short, and a missing position becomes null instead of throwing.
        String cmdArg1 = (arguments != null && arguments.size() > 0) ? arguments.get(0) : null;
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        // A register command with result code 0 only stores the id here. The register broadcast
        // comes from onCommandResult.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
            }
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        message.toString();
        // 通知广播
        NonoPushBean bean = new NonoPushBean();
        bean.setPlatform(NonoPushBean.Platform.XIAOMI);
        bean.setTime(new Date().toString());

        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ?
                arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ?
                arguments.get(1) : null);
        // Every branch acts only on result code 0, so a failed command changes nothing. Alias and
        // topic keep the first argument, and accept-time stores the start and end from the first
        // two arguments.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                bean.setContent(mRegId);
                CommonUtils.broadcastPushBean(context, "com.pribevel.android.on_register", bean);
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0L) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        // Only the first non-empty value among topic, alias and user account is stored, in that
        // order. For example, a message with both a topic and an alias updates only mTopic.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
        // 通知广播
        NonoPushBean bean = new NonoPushBean();
        bean.setPlatform(NonoPushBean.Platform.XIAOMI);
        bean.setTime(new Date().toString());
        bean.setContent(mMessage);
        // The SDK's extra map is passed as is and may be null.
        bean.setExtra(message.getExtra());
        CommonUtils.broadcastPushBean(context, "com.pribevel.android.on_message_arrived", bean);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
        // 通知广播
        NonoPushBean bean = new NonoPushBean();
        bean.setPlatform(NonoPushBean.Platform.XIAOMI);
        bean.setTime(new Date().toString());
        bean.setContent(mMessage);
        bean.setExtra(message.getExtra());
        CommonUtils.broadcastPushBean(context, "com.pribevel.android.on_message_clicked", bean);
        // The activity is targeted explicitly by package and class name. NEW_TASK is needed to
        // start an activity from a non-activity context, and CLEAR_TOP closes activities above an
        // existing splash instance in that task.
        Intent intent = new Intent();
        intent.setClassName("com.pribevel.android", "com.ixvivel.android.modules.splash.SplashActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Map<String, String> extras = message.getExtra();
        // Each extra becomes a string extra under its own key; with no extras, the activity starts
        // without any.
        if (extras != null) {
            for (Map.Entry<String, String> entry : extras.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        context.startActivity(intent);
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        // Mirrors the notification handlers, but sets no extra map on the bean and uses the plain
        // message action.
        mMessage = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
        // 通知广播
        NonoPushBean bean = new NonoPushBean();
        bean.setPlatform(NonoPushBean.Platform.XIAOMI);
        bean.setTime(new Date().toString());
        bean.setContent(mMessage);
        CommonUtils.broadcastPushBean(context, "com.pribevel.android.on_message", bean);
    }
}
