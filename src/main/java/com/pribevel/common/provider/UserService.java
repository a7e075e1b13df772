package com.pribevel.common.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Provider obtained through ARouter; exposes the current user's profile, session and logout.
 */
public interface UserService extends IProvider {
    int getUserLevel();

    String getUserId();

    String getNickname();

    String getLocation();

    String getAvatarUrl();

    void refreshUser();

    int getFollowerCount();

    boolean isVip();

    String getSessionId();

    String getRoomId();

    void logout();
}
