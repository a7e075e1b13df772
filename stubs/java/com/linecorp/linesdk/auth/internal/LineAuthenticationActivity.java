// Stand-in for the LINE SDK 5.x (com.linecorp.linesdk), a sign-in service no registry serves:
// the login screen. Neither the LINE app nor its web login is reachable here, so it finishes at
// once as a cancelled login; a result put into its intent (by a test) is handed back instead.
package com.linecorp.linesdk.auth.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginResult;

public class LineAuthenticationActivity extends Activity {
    static final String PARAM_CHANNEL_ID = "channel_id";
    static final String PARAM_AUTHENTICATION_PARAMS = "authentication_params";
    static final String RESPONSE_DATA_KEY_AUTHENTICATION_RESULT = "authentication_result";

    public static Intent getLoginIntent(Context context, String channelId, LineAuthenticationParams params) {
        Intent intent = new Intent(context, LineAuthenticationActivity.class);
        intent.putExtra(PARAM_CHANNEL_ID, channelId);
        intent.putExtra(PARAM_AUTHENTICATION_PARAMS, params);
        return intent;
    }

    public static LineLoginResult getResultFromIntent(Intent intent) {
        Object result = intent.getSerializableExtra(RESPONSE_DATA_KEY_AUTHENTICATION_RESULT);
        if (result instanceof LineLoginResult) {
            return (LineLoginResult) result;
        }
        return new LineLoginResult(LineApiResponseCode.INTERNAL_ERROR, new LineApiError("Authentication result is not found."));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object given = getIntent().getSerializableExtra(RESPONSE_DATA_KEY_AUTHENTICATION_RESULT);
        LineLoginResult result = given instanceof LineLoginResult ? (LineLoginResult) given
                : new LineLoginResult(LineApiResponseCode.CANCEL, new LineApiError("LINE login is not available"));
        Intent data = new Intent();
        data.putExtra(RESPONSE_DATA_KEY_AUTHENTICATION_RESULT, result);
        setResult(result.isSuccess() ? RESULT_OK : RESULT_CANCELED, data);
        finish();
    }
}
