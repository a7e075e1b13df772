/*
 * View contract for the following screen, adding nothing to LoginView.
 */
package com.ixvivel.android.modules.livehall;

import com.ixvivel.android.modules.login.LoginView;

public interface FollowingView extends LoginView {
}
