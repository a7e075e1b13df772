package com.ixvivel.android.modules.livehall;

import android.app.Activity;
import android.text.TextUtils;

import app.session.UserSession;
import app.log.Logger;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.network.protocol.RequestCallback;
import com.ixvivel.android.modules.login.LoginPresenterImpl;
import com.ixvivel.android.protocols.UserProtocol;

import java.util.List;

public class FollowingPresenterImpl extends LoginPresenterImpl implements FollowingPresenter {

  /**
   * Next page to request, counting from 1; onFollowingListLoaded advances it.
   */
  private int followingPage = 1;

  private String keyword = "";
  private int searchPage = 1;

  public FollowingPresenterImpl(Activity context, FollowingView mvpView) {
    super(context, mvpView);
  }

  public void requestFollowingList() {
    // Each page holds 60 users.
    userProtocol.fetchFollowListPage(UserSession.getUserId(), followingPage, 60, (RequestCallback) null);
  }

  @Override
  public void start() {
  }

  public void onFollowingListLoaded() {
    followingPage += 1;
    Logger.error("onGetFollowingListSuccess:" + followingPage);
  }

  public void refreshFollowingList() {
    followingPage = 1;
    requestFollowingList();
  }

  /**
   * A load-more of the same keyword advances searchPage, and a new search or keyword restarts at 1.
   * For example, search "a", load more "a", search "a" requests pages 1, 2, 1.
   */
  public void searchUsers(final String keyword, boolean loadMore, final FollowingCallback callback) {
    if(!loadMore || !TextUtils.equals(keyword, this.keyword)){
      searchPage = 1;
      this.keyword = keyword;
    }else {
      searchPage += 1;
    }

    userProtocol.searchFollowing(keyword, searchPage, 60, UserSession.getUserId(), new UserProtocol.UserSearchCallback() {
      @Override
      public void onUsersFound(List<UserEntity> models) {
        callback.onSuccess(searchPage != 1, keyword, models);
      }

      @Override
      public void onFail(FailEntity error) {
        callback.onFailure(error);
      }
    });
  }

  /**
   * A later load-more with this same keyword advances the page instead of restarting it.
   */
  public void setKeyword(String keyword) {
    this.keyword = keyword;
  }
}
