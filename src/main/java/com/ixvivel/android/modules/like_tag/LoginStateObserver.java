/*
 * Closes the login delegate's loading dialog when a false value arrives; a true value does nothing
 * here.
 */
package com.ixvivel.android.modules.like_tag;

import androidx.lifecycle.Observer;

class LoginStateObserver implements Observer {

    final LikeStartLoginDelegate delegate;

    LoginStateObserver(LikeStartLoginDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onChanged(Object o) {
        boolean loginSuccess = (boolean) o;
        if (!loginSuccess) {
            delegate.dismissLoadingDialog();
        }
    }
}
