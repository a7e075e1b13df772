/*
 * View contract for choosing a package: a toast for errors, plus calls to show a purchase dialog,
 * a usage message or a detail view, each keyed by package id.
 */
package com.ixvivel.android.modules.privilege_pakage.view;

import com.ixvivel.android.common.base.mvpframeworkv2.view.MvpView;

public interface PrivilegeSelectView extends MvpView {
    void showToast4(String errMsg);
    void showPackageDialog(int packageId, String buyDateTip, int packageValue);
    void showPackageMessage(int userPackageId, String useTime);
    void showPackageDetail(int packageId, int packageValue, int buyState);
}
