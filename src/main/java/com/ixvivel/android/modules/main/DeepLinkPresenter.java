/*
 * Routes deep links arriving on the main screen through DeepLinkRouter, which holds the pending
 * URI and a flag saying the main activity is alive. bindView passes the launch intent to
 * handleDeepLink, and onNewIntent passes each later intent. A go-live-game URI is stored as
 * pending and goes through checkPermissionsAndEnter, while other fast-enter links go straight to
 * the router. openDeepLinkUri consumes the pending URI, sending the user to login first when no
 * session exists, and runs again when event 45097 arrives.
 */
package com.ixvivel.android.modules.main;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BasePresenter;
import com.ixvivel.android.entrance.DeepLinkRouter;
import com.ixvivel.android.modules.login.LoginActivity;

import app.permission.PermissionHelper;
import app.log.Logger;
import app.session.UserSession;

public class DeepLinkPresenter extends BasePresenter {

    public DeepLinkPresenter(BaseActivity activity) {
        super(activity);
    }

    private void handleDeepLink(Intent intent) {
        // Set on every incoming intent; unbindView clears it, so the flag spans bind to unbind.
        DeepLinkRouter.mainActivityAlive = true;

        if (DeepLinkRouter.hasFastEnterExtra(intent)) {
            if (DeepLinkRouter.isGoLiveGameUri(intent.getData())) {
                // An earlier pending URI is kept rather than replaced by the new intent's data.
                if (!DeepLinkRouter.hasPendingDeepLink()) {
                    DeepLinkRouter.setDeepLinkUri(intent.getData());
                }
                this.checkPermissionsAndEnter();
            } else {
                DeepLinkRouter.fastEnterPage(this.getActivity(), intent);
            }
        } else if (DeepLinkRouter.hasPendingDeepLink()) {
            // A pending URI that is not a go-live-game link goes to handlePendingDeepLink instead.
            if (DeepLinkRouter.isGoLiveGameUri(DeepLinkRouter.getDeepLinkUri())) {
                this.checkPermissionsAndEnter();
                return;
            }
            DeepLinkRouter.handlePendingDeepLink(this.getActivity());
        }
    }

    private void openDeepLinkUri() {
        if (!DeepLinkRouter.hasPendingDeepLink()) {
            Logger.warn("FastEnter", "main hasDeepLinkUri: false", null);

        } else if (!UserSession.isLoggedIn()) {
            Logger.warn("FastEnter", "main not login", null);
            LoginActivity.startLogin(this.getActivity());

        } else {
            Uri uri = DeepLinkRouter.getDeepLinkUri();
            // Cleared before launching so the same URI opens only once, even if event 45097
            // arrives again.
            DeepLinkRouter.setDeepLinkUri((Uri) null);
            if (uri != null) {
                Logger.warn("FastEnter", "main deepLinkUri: " + uri, null);
                ((MainActivity) this.getActivity()).startGameLive(uri);
            }
        }
    }

    private void checkPermissionsAndEnter() {
        boolean isLoggedIn = UserSession.isLoggedIn();
        String[] permissions = new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE"};
        boolean hasPermissions = PermissionHelper.hasPermissions(this.getActivity(), permissions);
        // Only a logged-in user holding all three permissions takes the router path; otherwise
        // openDeepLinkUri either starts login or, for a logged-in user missing a permission,
        // starts the game live itself.
        if (isLoggedIn && hasPermissions) {
            DeepLinkRouter.handlePendingDeepLink(this.getActivity());

        } else {
            openDeepLinkUri();
        }
    }

    @Override
    public void bindView(View rootView) {
        super.bindView(rootView);
        this.handleDeepLink(this.getActivity().getIntent());
    }

    @Override
    public void unbindView() {
        super.unbindView();
        DeepLinkRouter.mainActivityAlive = false;
    }

    @Override
    public void onEventBusMainThread(EventWrapper event) {
        if (event == null) {
            return;
        }

        if (event.getEventCode() == 45097) {
            openDeepLinkUri();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        this.handleDeepLink(intent);
    }
}
