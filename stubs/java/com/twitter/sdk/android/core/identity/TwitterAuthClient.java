// Stand-in for Twitter Kit (com.twitter.sdk.android), a sign-in service no registry serves:
// the sign-in client. The stand-in can sign nobody in: authorize answers with the session a test
// has set, else with a failure.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {
    private Callback<TwitterSession> pending;

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        pending = callback;
        TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
        pending = null;
        if (session != null) {
            callback.success(new Result<>(session, null));
        } else {
            callback.failure(new TwitterException("Twitter sign-in is not available"));
        }
    }

    public void cancelAuthorize() {
        pending = null;
    }

    public int getRequestCode() {
        return 140;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == getRequestCode() && pending != null) {
            Callback<TwitterSession> callback = pending;
            pending = null;
            callback.failure(new TwitterException("Authorization failed, request was canceled."));
        }
    }
}
