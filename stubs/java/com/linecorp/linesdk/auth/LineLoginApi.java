// Stand-in for the LINE SDK 5.x (com.linecorp.linesdk), a sign-in service no registry serves:
// the intent that starts a login.
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;

import com.linecorp.linesdk.auth.internal.LineAuthenticationActivity;

public final class LineLoginApi {
    private LineLoginApi() {
    }

    public static Intent getLoginIntent(Context context, String channelId, LineAuthenticationParams params) {
        return LineAuthenticationActivity.getLoginIntent(context, channelId, params);
    }
}
