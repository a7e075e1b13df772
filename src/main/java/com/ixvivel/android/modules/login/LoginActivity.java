/*
 * Starts the login flow unless a session already exists, and accepts at most one launch request
 * per second. startLoginWithCallback either runs the caller's callback at once, passes an Activity
 * caller to NonoLoginManager, or starts this screen as a new task for any other context and parks
 * the callback in a static field. onCreate wraps the content view in a StartLoginDelegate, hands
 * it the parked callback and forwards activity results to it. onDestroy drops the parked callback.
 */
package com.ixvivel.android.modules.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pribevel.android.R;
import com.pribevel.common.entity.EntityCallback;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.modules.login.guest_login.NonoLoginManager;
import com.ixvivel.android.modules.login.guest_login.StartLoginDelegate;

import app.session.UserSession;

public class LoginActivity extends BaseActivity {

    /**
     * Epoch-millisecond time of the last accepted launch request, shared by every caller and used
     * by the one-second throttle.
     */
    private static long lastLaunchTime;

    private StartLoginDelegate loginDelegate;
    /**
     * Callback carried from startLoginWithCallback to the next instance created, because it can't
     * travel in the Intent. It is cleared in onDestroy.
     */
    private static EntityCallback presendCallback;

    /**
     * Phone from the latest accepted request. It is set even when NonoLoginManager handles the
     * request instead of this screen.
     */
    public static String phoneNumber;

    @Override
    public int getLayoutId() {
        return R.layout.nn_login_dialog_layout;
    }

    @Override
    public boolean isStatusBarVisible() {
        return false;
    }

    /**
     * Same as startLoginWithCallback with an empty phone and no callback.
     */
    public static void startLogin(Context context) {
        startLoginWithCallback(context, "", null);
    }

    @Override
    protected boolean isTransitionAnimated() {
        return false;
    }

    @Override
    protected void applyEnterTransition() {
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets the delegate finish flows it started with startActivityForResult.
        if (loginDelegate != null) {
            loginDelegate.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginDelegate = new StartLoginDelegate(this);
        loginDelegate.bindView(contentView);
        // Only a launch from a non-Activity context stores a callback, so this is null after
        // Activity launches.
        if (presendCallback != null) {
            loginDelegate.setLoginListener(presendCallback);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presendCallback = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(0, 0);
    }

    public static void startLoginWithCallback(Context context, String phone, EntityCallback entityCallback) {
        // When already logged in, the callback fires synchronously, no screen opens and the
        // throttle is not touched.
        if (UserSession.isLoggedIn()) {
            if (entityCallback != null) {
                entityCallback.invoke();
            }
            return;
        }

        // For example, a second call 400 ms after an accepted one returns silently and its
        // callback never runs.
        if (System.currentTimeMillis() - lastLaunchTime < 1000) {
            return;
        }
        // The timestamp is updated before the null-context check, so a call with a null context
        // still blocks calls for the next second.
        lastLaunchTime = System.currentTimeMillis();
        LoginActivity.phoneNumber = phone;
        if (context != null) {
            Intent intent = new Intent(context, LoginActivity.class);
            // A non-Activity context must add FLAG_ACTIVITY_NEW_TASK to start an activity.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                presendCallback = entityCallback;
                context.startActivity(intent);
            }else {
                // Activity callers get NonoLoginManager's UI instead of this activity, and the
                // callback goes to it directly rather than through the static field.
                NonoLoginManager.getInstance().show((Activity) context, entityCallback);
            }
        }
    }
}
