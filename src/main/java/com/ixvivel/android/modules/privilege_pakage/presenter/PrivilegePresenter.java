/*
 * Presenter bound to PrivilegeStateView that adds nothing to BasePresenter beyond a no-argument
 * constructor.
 */
package com.ixvivel.android.modules.privilege_pakage.presenter;

import com.ixvivel.android.common.base.mvp.presenter.BasePresenter;
import com.ixvivel.android.modules.privilege_pakage.view.PrivilegeStateView;

public final class PrivilegePresenter extends BasePresenter<PrivilegeStateView>{
    public PrivilegePresenter() {
    }
}
