/*
 * View contract for a privilege list screen: the presenter delivers either the Privilege list or
 * an error message string.
 */
package com.ixvivel.android.modules.privilege_pakage.view;

import com.ixvivel.android.common.base.mvpframeworkv2.view.MvpView;
import com.ixvivel.android.protocols.entity.Privilege;

import java.util.List;

public interface PrivilegeListView extends MvpView {
    void showPrivileges(List<Privilege> privileges);
    void showError(String msg);
}
