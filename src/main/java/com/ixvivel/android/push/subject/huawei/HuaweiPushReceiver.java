/*
 * Bridges the HMS push receiver into the shared broadcast flow. Each token or byte payload is
 * wrapped in a HUAWEI NonoPushBean stamped with the current time, then broadcast with the register
 * or message action.
 */
package com.ixvivel.android.push.subject.huawei;

import android.content.Context;
import android.os.Bundle;

import app.ui.widget.text.span.BrowserLinkSpan;
import com.huawei.hms.support.api.push.PushReceiver;
import app.util.CommonUtils;
import com.ixvivel.android.push.entity.NonoPushBean;

import java.util.Date;

public class HuaweiPushReceiver extends PushReceiver {

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        // This Bundle overload only delegates and builds no bean.
        return super.onPushMsg(context, msg, bundle);
    }

    @Override
    public void onToken(Context context, String token) {
        super.onToken(context, token);
        NonoPushBean bean = new NonoPushBean();
        bean.setPlatform(NonoPushBean.Platform.HUAWEI);
        bean.setContent(token);
        bean.setTime(new Date().toString());
        CommonUtils.broadcastPushBean(context, "com.pribevel.android.on_register", bean);
        // After the register broadcast, the same raw token is also passed to BrowserLinkSpan's
        // reportPushToken.
        BrowserLinkSpan.getInstance().reportPushToken(context, token);
    }

    @Override
    public void onPushMsg(Context context, byte[] msg, String token) {
        super.onPushMsg(context, msg, token);
        NonoPushBean bean = new NonoPushBean();
        bean.setPlatform(NonoPushBean.Platform.HUAWEI);
        // The bytes are decoded with the platform default charset.
        bean.setContent(new String(msg));
        bean.setTime(new Date().toString());
        CommonUtils.broadcastPushBean(context, "com.pribevel.android.on_message", bean);
    }
}
