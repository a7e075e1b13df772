/*
 * Screen calls the following-list presenter makes: a user page with its number and size, a toast,
 * a retry state and a follow-limit state.
 */
package com.ixvivel.android.modules.profile.following;

import com.pribevel.base.protocol.entity.UserEntity;
import com.ixvivel.android.common.base.mvp.PagedLoaderView;

import java.util.List;

interface FollowView extends PagedLoaderView<FollowPresenter> {

    void showUserList(List<UserEntity> users, int page, int pageSize);

    void showLongToast(String msg);

    void showLoadFailed();

    void showFollowLimit();
}
