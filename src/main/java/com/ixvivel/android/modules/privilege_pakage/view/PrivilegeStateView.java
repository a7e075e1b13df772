/*
 * View contract with a single callback that tells the screen to show its empty state.
 */
package com.ixvivel.android.modules.privilege_pakage.view;

import com.ixvivel.android.common.base.mvpframeworkv2.view.MvpView;

public interface PrivilegeStateView extends MvpView{
    void showEmptyState();
}
