package app.ui.widget.text.span;

import android.content.Context;

import app.session.UserSession;
import com.ixvivel.android.protocols.PushProtocal;
import com.ixvivel.android.push.entity.NonoPushBean;

/**
 * Reports the token that Huawei's push service hands HuaweiPushReceiver to the app's push settings,
 * as the third-party token of the Huawei platform.
 */
public class BrowserLinkSpan {
    private static final BrowserLinkSpan INSTANCE = new BrowserLinkSpan();

    public static BrowserLinkSpan getInstance() {
        return INSTANCE;
    }

    public void reportPushToken(Context context, String token) {
        new PushProtocal().updatePushToken(String.valueOf(UserSession.getUserId()), null, token, NonoPushBean.Platform.HUAWEI.getName());
    }
}
