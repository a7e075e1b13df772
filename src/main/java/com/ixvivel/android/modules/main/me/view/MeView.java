/*
 * View contract for the Me screen, driven by presenter callbacks: fan count, gift rank, user info,
 * loading and empty state, and messages.
 */
package com.ixvivel.android.modules.main.me.view;

import com.ixvivel.android.common.base.mvpframeworkv2.view.MvpView;
import com.ixvivel.android.protocols.entity.UserProfileEntity;

public interface MeView extends MvpView {
    /**
     * The fans callback checks this and skips its updates when it returns false.
     */
    boolean isActive();

    void onDataLoaded();

    void onRefreshComplete();

    void setEmptyState(boolean isEmpty);

    void setFansCount(int fans);

    void setGiftRank(int myRank, UserProfileEntity.GiftRankBean entity);

    void setLoading(boolean isloading);

    void showErrorMessage(String msg);

    void showMessage(String msg);

    void updateUserInfo();
}
