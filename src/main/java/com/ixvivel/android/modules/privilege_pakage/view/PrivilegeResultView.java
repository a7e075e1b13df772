/*
 * View contract for fetching a privilege: show and hide a loading indicator, then deliver either
 * the GetPrivilegeResult or an error message.
 */
package com.ixvivel.android.modules.privilege_pakage.view;

import com.ixvivel.android.common.base.mvpframeworkv2.view.MvpView;
import com.ixvivel.android.protocols.entity.GetPrivilegeResult;

public interface PrivilegeResultView extends MvpView {

    void showPrivilegeResult(GetPrivilegeResult res);

    void showErrorMessage(String errMsg);

    void showLoading();

    void hideLoading();
}
