/*
 * Gives other modules read access to the signed-in user and to region settings through the ARouter
 * path /main/service/user. User values come from UserSession and region values from
 * DispatcherUrls. markHasFansBadge sets a session flag, and refetchUserInfo starts a new user info
 * request for the current id.
 */
package com.ixvivel.android.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pribevel.common.provider.UserService;
import com.ixvivel.android.protocols.UserProtocol;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import app.log.Logger;
import app.session.UserSession;

@Route(path = "/main/service/user")
public class UserServiceImpl implements UserService {
    @Override
    public void init(Context context) {
        Logger.e("module", "user service init", null);
    }

    /**
     * Returns an empty string when logged out, so the current user is read only after a login is
     * confirmed.
     */
    @Override
    public String getFinanceCountry() {
        if (isLoggedIn()) {
            return UserSession.getCurrentUser().finance_country;
        }
        return "";
    }

    @Override
    public String getCluster() {
        return DispatcherUrls.getCluster();
    }

    @Override
    public String getRegionCountry() {
        return DispatcherUrls.getRegionCountry();
    }

    @Override
    public String getAccessToken() {
        return UserSession.getAccessToken();
    }

    @Override
    public String getLoginName() {
        return UserSession.getLoginName();
    }

    @Override
    public int getUserId() {
        return UserSession.getUserId();
    }

    @Override
    public int getUserLevel() {
        return UserSession.getLevel();
    }

    @Override
    public boolean isLoggedIn() {
        // getFinanceCountry and refetchUserInfo both branch on this login check.
        return UserSession.isLoggedIn();
    }

    /**
     * Sets a static flag on UserSession; nothing in this class clears it.
     */
    @Override
    public void markHasFansBadge() {
        UserSession.hasFansBadge = true;
    }

    @Override
    public void refetchUserInfo() {
        // Does nothing when logged out.
        if (UserSession.isLoggedIn()) {
            new UserProtocol().fetchUserInfo(UserSession.getUserId());
        }
    }

    @Override
    public String getLocation() {
        return DispatcherUrls.getLocation();
    }
}
