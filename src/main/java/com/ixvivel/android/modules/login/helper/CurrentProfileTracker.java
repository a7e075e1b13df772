/*
 * Waits for the Facebook profile to appear after a login that had no cached profile, then reports
 * it once to the helper's login listener. It builds the same OAuthResult that the login callback
 * builds when a profile already exists, using the token the helper stored.
 */
package com.ixvivel.android.modules.login.helper;

import com.facebook.Profile;
import com.facebook.ProfileTracker;

import app.log.Logger;

class CurrentProfileTracker extends ProfileTracker {
    final FacebookHelper helper;

    CurrentProfileTracker(FacebookHelper helper) {
        this.helper = helper;
    }

    @Override
    protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
        // Tracking stops first, so each tracker handles only one profile change and ignores any
        // later ones.
        stopTracking();
        Profile.setCurrentProfile(currentProfile);
        if (currentProfile != null) {
            Logger.info("ProfileTracker----->"
                    + "id====" + currentProfile.getId()
                    + "name====" + currentProfile.getName()
                    + "link====" + currentProfile.getLinkUri());
        }
        // A null new profile counts as a failed login, but is reported only when a listener is
        // set.
        if (helper.loginListener != null) {
            if (currentProfile != null) {
                String iconUrl = new StringBuilder("https://graph.facebook.com/").append(currentProfile.getId()).append("/picture?width=9999").toString();
                OAuthResult authResult = new OAuthResult();
                authResult.userId = currentProfile.getId();
                // accessToken was stored by the login callback before this tracker started, and
                // stays null if that result carried no token.
                authResult.thirdToken = helper.accessToken;
                authResult.userName = currentProfile.getName();
                authResult.userIcon = iconUrl;
                helper.loginListener.onSuccess(authResult);
            } else {
                helper.loginListener.onError();
            }
        }
    }
}
