package com.ixvivel.android.modules.livehall;

import com.ixvivel.android.modules.login.LoginPresenter;

/**
 * Adds nothing to LoginPresenter, which drives the social login buttons.
 */
public interface FollowingPresenter extends LoginPresenter {
}
