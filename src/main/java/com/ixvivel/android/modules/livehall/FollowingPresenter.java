package com.ixvivel.android.modules.livehall;

import com.ixvivel.android.modules.login.LoginPresenter;

/**
 * LoginPresenter, which drives the social login buttons, and start, which the screens call once
 * their views are wired.
 */
public interface FollowingPresenter extends LoginPresenter {
    void start();
}
