package com.ixvivel.android.modules.login.helper;

/**
 * Result callbacks shared by the Facebook and LINE login helpers.
 */
public interface LoginListener {
    void onSuccess3(OAuthResult oAuthResult);

    void onCancel();

    void onError();
}
