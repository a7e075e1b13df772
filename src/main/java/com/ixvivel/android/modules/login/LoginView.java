/*
 * Display callbacks the presenter posts to: a message, and showing or hiding loading.
 */
package com.ixvivel.android.modules.login;

import com.ixvivel.android.common.base.mvp.BaseView;

public interface LoginView extends BaseView<LoginPresenter> {
    void showMessage(String message);
    void showLoading();
    void hideLoading();
}
