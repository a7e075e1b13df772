/*
 * Receives the outcome of a third-party login from the Facebook and LINE helpers.
 */
package com.ixvivel.android.modules.login.helper;

public interface LoginListener {
    void onSuccess(OAuthResult oAuthResult);

    void onCancel();

    void onError();
}
