/*
 * Exercises LineLoginHelper against the LINE SDK's own authentication activity. login starts an
 * activity for result on the host. The test feeds that intent back into
 * LineAuthenticationActivity, with or without a prepared LineLoginResult, and passes the
 * activity's result intent to helper.onActivityResult. A LoginListener records each callback in
 * heard, as the OAuthResult or as the strings cancel and error, so the assertions check both which
 * callback fired and how often.
 */
package com.ixvivel.android.modules.login.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.linecorp.linesdk.auth.internal.LineAuthenticationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * LINE sign-in: the helper opens LINE's login screen for request 1000 and turns its answer into the
 * OAuthResult the login goes on with; a login that does not succeed is an error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LineLoginHelperTest {

    /**
     * Callbacks in arrival order; cancel and error are stored as strings so one list can hold all
     * three kinds.
     */
    private final List<Object> heard = new ArrayList<>();
    private final LoginListener listener = new LoginListener() {
        @Override
        public void onSuccess(OAuthResult oAuthResult) {
            heard.add(oAuthResult);
        }

        @Override
        public void onCancel() {
            heard.add("cancel");
        }

        @Override
        public void onError() {
            heard.add("error");
        }
    };

    /** Starts the login and lets LINE's screen answer with the given result (null: no answer). */
    private Intent answer(LineLoginHelper helper, Activity host, LineLoginResult given) {
        helper.login(listener);
        // Robolectric does not launch the started activity; the shadow only records it with its
        // request code.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(1000, started.requestCode);
        // A copy of the recorded intent, so putting the result extra on it leaves the recorded one
        // as it was.
        Intent intent = new Intent(started.intent);
        if (given != null) {
            intent.putExtra("authentication_result", given);
        }
        // The SDK activity is only created, and its result intent is read straight after. With no
        // extra put, that result carries no successful login.
        Activity line = Robolectric.buildActivity(LineAuthenticationActivity.class, intent).create().get();
        return shadowOf(line).getResultIntent();
    }

    @Test
    public void aLineLoginGivesItsProfileAndTokenToTheLogin() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LineLoginHelper helper = new LineLoginHelper(host);
        LineLoginResult signedIn = new LineLoginResult(new LineProfile("U42", "Aoi", null),
                new LineCredential(new LineAccessToken("tok-42", 3600000L, 0L), List.of(Scope.PROFILE)));

        // The given profile and credential end up in the OAuthResult: userId and userName come
        // from the LineProfile, and thirdToken from the access token. The profile's picture is
        // null, and userIcon comes out as an empty string.
        helper.onActivityResult(1000, answer(helper, host, signedIn));

        assertEquals(1, heard.size());
        OAuthResult result = (OAuthResult) heard.get(0);
        assertEquals("U42", result.userId);
        assertEquals("Aoi", result.userName);
        assertEquals("tok-42", result.thirdToken);
        assertEquals("", result.userIcon);
    }

    @Test
    public void aLoginThatDoesNotSucceedIsAnError() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LineLoginHelper helper = new LineLoginHelper(host);

        // An SDK answer without a login result and a null intent each produce one error, two in
        // all.
        helper.onActivityResult(1000, answer(helper, host, null));
        helper.onActivityResult(1000, null);

        assertEquals(List.of("error", "error"), heard);
    }

    @Test
    public void otherRequestsAreNotLinesAnswer() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LineLoginHelper helper = new LineLoginHelper(host);
        helper.login(listener);

        // 1001 differs from the request code login used, so the helper makes no callback, not even
        // error.
        helper.onActivityResult(1001, null);

        assertTrue(heard.isEmpty());
    }
}
