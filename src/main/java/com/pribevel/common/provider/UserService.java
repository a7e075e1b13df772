package com.pribevel.common.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Provider obtained through ARouter; exposes the current user's id, level, login state and the
 * session values that requests carry (region, location, cluster, access token).
 */
public interface UserService extends IProvider {
    int getUserLevel();

    String getRegionCountry();

    String getAccessToken();

    String getLocation();

    String getLoginName();

    void markHasFansBadge();

    int getUserId();

    boolean isLoggedIn();

    String getCluster();

    String getFinanceCountry();

    void refetchUserInfo();
}
