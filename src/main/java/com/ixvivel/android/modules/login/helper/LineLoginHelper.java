/*
 * Runs a LINE login through the LINE SDK's login activity and turns the result into an OAuthResult
 * for a LoginListener. login stores the listener and starts that activity with request code 1000.
 * The host activity must pass its results to onActivityResult, which reports success only when a
 * profile came back.
 */
package com.ixvivel.android.modules.login.helper;

import android.app.Activity;
import android.content.Intent;

import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.linecorp.linesdk.auth.internal.LineAuthenticationActivity;

import app.util.CommonUtils;
import com.linecorp.linesdk.auth.LineLoginApi;

import java.util.Arrays;

public class LineLoginHelper {

    private Activity activity;
    private LoginListener listener;

    public LineLoginHelper(Activity activity) {
        this.activity = activity;
    }

    public void login(LoginListener listener) {
        this.listener = listener;
        // The second argument, decoded by CommonUtils, is the channel id the SDK expects; only the
        // profile scope is requested.
        Intent loginIntent = LineLoginApi.getLoginIntent(
                activity,
                CommonUtils.decodeString("34zRgbi9rp/Ziu+4"),
                new LineAuthenticationParams.Builder()
                        .scopes(Arrays.asList(Scope.PROFILE))
                        .build());
        activity.startActivityForResult(loginIntent, 1000);
    }

    public void onActivityResult(int requestCode, Intent data) {
        // Results for other request codes are left to other handlers.
        if(requestCode != 1000) {
            return;
        }
        // With no listener, the result is dropped unread.
        if(listener == null) {
            return;
        }
        try {
            LineLoginResult result;
            // A missing intent becomes an internal-error result, so it takes the failure branch.
            if (data == null) {
                result = new LineLoginResult(LineApiResponseCode.INTERNAL_ERROR, new LineApiError("Callback intent is null"));
            } else {
                result = LineAuthenticationActivity.getResultFromIntent(data);
            }
            if (result.isSuccess() && result.getLineProfile() != null) {
                String accessToken = null;
                // A missing credential or token is tolerated, and the login still succeeds with a
                // null token.
                try {
                    accessToken = result.getLineCredential().getAccessToken().getTokenString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LineProfile lineProfile = result.getLineProfile();
                OAuthResult oAuthResult = new OAuthResult();
                oAuthResult.userId = lineProfile.getUserId();
                oAuthResult.thirdToken = accessToken;
                oAuthResult.userName = lineProfile.getDisplayName();
                // A missing picture becomes an empty string rather than null.
                if (lineProfile.getPictureUrl() != null) {
                    oAuthResult.userIcon = lineProfile.getPictureUrl().toString();
                } else {
                    oAuthResult.userIcon = "";
                }
                listener.onSuccess(oAuthResult);
            } else {
                // Every unsuccessful result, a cancelled one included, reaches onError; onCancel
                // is not used here.
                listener.onError();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if(listener != null) {
                listener.onError();
            }
        }
    }
}
