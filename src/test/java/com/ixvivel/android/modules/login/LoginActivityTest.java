/*
 * Drives LINE sign-in end to end. signInWithLine runs guest init, clicks the LINE row, attaches a
 * LineLoginResult (profile, access token and profile scope) to a copy of the captured intent, and
 * creates LineAuthenticationActivity with it so that it sets its result from that answer. The
 * result is then handed back to the login screen, which sends it to the server. The test signs in
 * twice, clearing the session in between, and expects the same user id both times. The @After hook
 * clears UserSession.currentUser so later tests start signed out.
 */
package com.ixvivel.android.modules.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSession.await;

import android.app.Activity;
import android.content.Intent;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.linecorp.linesdk.auth.internal.LineAuthenticationActivity;
import com.ixvivel.android.protocols.GuestInit;
import com.pribevel.android.R;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.network.protocol.GuestInfoManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import app.session.UserSession;
import start.StandInApplication;

/** Signing in with LINE: LINE's answer goes to the server, whose user becomes the session (the same one next time). */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class LoginActivityTest {

    @After
    public void signOut() {
        // The session is static, so it is cleared here to keep a signed-in user from leaking into
        // other tests.
        UserSession.currentUser = null;
    }

    /** LoginActivity with LINE clicked and LINE's screen answering for profile U7 ("Aoi"). */
    private static void signInWithLine() throws InterruptedException {
        PhoneSignupTest.pointAtStandIn();
        // the splash's guest sign-in, which the login screen waits for
        new GuestInit().requestInit(new GuestInit.InitCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(FailEntity failEntity) {
            }
        });
        // The login screen needs a guest id, so it is built only after guest init has produced
        // one.
        await(() -> !android.text.TextUtils.isEmpty(GuestInfoManager.getInstance().getGuestId()));
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.rl_login_line).performClick();
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        // A copy of the captured intent carries the "authentication_result" extra, while the
        // original is kept unchanged to match the result in receiveResult.
        Intent intent = new Intent(started.intent).putExtra("authentication_result", new LineLoginResult(
                new LineProfile("U7", "Aoi", null), new LineCredential(new LineAccessToken("tok-7", 3600000L, 0L), List.of(Scope.PROFILE))));
        // The activity is only created, not resumed; the result read from its shadow is the one it
        // set while being created.
        Activity line = Robolectric.buildActivity(LineAuthenticationActivity.class, intent).create().get();
        shadowOf(login).receiveResult(started.intent, shadowOf(line).getResultCode(), shadowOf(line).getResultIntent());
    }

    @Test
    public void aLineSignInBecomesTheServersUser() throws InterruptedException {
        signInWithLine();
        await(UserSession::isLoggedIn);
        // The session's login name comes from the LINE profile's display name.
        assertEquals("Aoi", UserSession.getLoginName());
        int userId = UserSession.getUserId();

        // Clearing only the local session, without a logout, makes the second sign-in start fresh
        // while the server keeps its user.
        UserSession.currentUser = null;
        signInWithLine();
        await(UserSession::isLoggedIn);
        // The same LINE profile signs into the same server user, not a new account.
        assertEquals(userId, UserSession.getUserId());
    }
}
