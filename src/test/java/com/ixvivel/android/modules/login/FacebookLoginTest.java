/*
 * Runs the Facebook sign-in button through the SDK's own screen. The protocol is pointed at the
 * test server and guest init completes first, then LoginActivity is built and the SDK is awaited.
 * The intent captured from the click is used to build FacebookActivity by hand, that screen is
 * backed out of, and its result is delivered to the login screen with receiveResult, since the
 * activities are driven one at a time here.
 */
package com.ixvivel.android.modules.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static start.TestSession.await;

import android.app.Activity;

import com.facebook.FacebookActivity;
import com.ixvivel.android.protocols.GuestInit;
import com.pribevel.android.R;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.network.protocol.GuestInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.session.UserSession;
import start.StandInApplication;

/** Signing in with Facebook offline: the SDK's own screen opens, the user leaves it, and the app says the sign-in was cancelled. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class FacebookLoginTest {

    @Test
    public void aFacebookSignInOfflineEndsInTheAppsCancelMessage() throws InterruptedException {
        PhoneSignupTest.pointAtStandIn();
        // The callbacks are left empty; completion is detected by polling for the guest id
        // instead.
        new GuestInit().requestInit(new GuestInit.InitCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(FailEntity failEntity) {
            }
        });
        // The login screen is built only once a guest id exists.
        await(() -> !android.text.TextUtils.isEmpty(GuestInfoManager.getInstance().getGuestId()));
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The button is clicked only after the SDK reports itself initialized.
        await(com.facebook.FacebookSdk::isInitialized);

        login.findViewById(R.id.rl_login_facebook).performClick();
        // The Facebook screen must be started for a result; the captured entry holds its intent,
        // which later matches the result to this request.
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), started.intent.getComponent().getClassName());
        // started for a result, it knows its caller (the SDK's login screen finishes at once without one)
        ActivityController<FacebookActivity> controller = Robolectric.buildActivity(FacebookActivity.class, started.intent);
        // The calling activity is set on the shadow before setup, which is when the screen checks
        // it.
        shadowOf(controller.get()).setCallingActivity(login.getComponentName());
        Activity facebook = controller.setup().get();
        // no Facebook app answers it offline: the user goes back
        facebook.onBackPressed();
        await(facebook::isFinishing);
        // receiveResult hands the Facebook screen's result code and data to the login screen's
        // onActivityResult for the matching intent.
        shadowOf(login).receiveResult(started.intent, shadowOf(facebook).getResultCode(), shadowOf(facebook).getResultIntent());

        await(() -> login.getString(R.string.login_failed_auth_cancel).equals(ShadowToast.getTextOfLatestToast()));
        // The cancelled sign-in leaves no session behind.
        assertFalse(UserSession.isLoggedIn());
    }
}
