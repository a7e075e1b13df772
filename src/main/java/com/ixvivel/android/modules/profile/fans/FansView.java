/*
 * Declares the screen callbacks the fans presenter uses to show a page of users, a limit error, a
 * toast or a load error.
 */
package com.ixvivel.android.modules.profile.fans;

import com.pribevel.base.protocol.entity.UserEntity;
import com.ixvivel.android.common.base.mvp.PagedLoaderView;

import java.util.List;

interface FansView extends PagedLoaderView<FansPresenter> {

    void showUsers(List<UserEntity> users);

    void showLimitError();

    void showLongToast(String msg);

    void showLoadError();
}
