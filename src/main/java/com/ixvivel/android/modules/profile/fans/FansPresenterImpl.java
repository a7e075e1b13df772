/*
 * Loads one page of a user's fans through UserProtocol and hands the result to the FansView that
 * created it. The constructor registers itself on the view with setPresenter, so the view can call
 * loadFans only after construction. A successful body is parsed with Gson into UserEntity objects,
 * follow flags are filled in, and the list goes to showUsers. Failures become showLimitError,
 * showLoadError or a toast.
 */
package com.ixvivel.android.modules.profile.fans;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.modules.privilege.FollowManager;
import com.ixvivel.android.protocols.UserProtocol;

import app.session.UserSession;

import java.util.List;

public class FansPresenterImpl implements FansPresenter {

    private FansView view;
    private UserProtocol protocol;

    public FansPresenterImpl(FansView view) {
        this.view = view;
        this.view.setPresenter(this);
        this.protocol = new UserProtocol();
    }

    public void loadFans(int page, int numPerPage, int userId) {
        protocol.fetchFansList(page, numPerPage, userId, new RequestCallback() {
            @Override
            public void onFail(FailEntity entity) {
                if (view == null) { return; }
                if (entity == null) {
                    return;
                }

                // Failure code 1001 gets its own limit message; every other failure code shows the
                // retry view.
                if (entity.code == 1001) {
                    view.showLimitError();
                } else {
                    view.showLoadError();
                }
            }

            @Override
            public void onResult(ResultEntity resultEntity) {
                if (view == null) {
                    return;
                }
                if (resultEntity == null) {
                    view.showLoadError();
                } else if (resultEntity.getCode() == 0) {
                    String result = resultEntity.getBody();
                    try {
                        Gson gson = new Gson();
                        // Any exception from parsing or from updating follow flags is caught below
                        // and becomes showLoadError instead of showUsers.
                        List<UserEntity> users = gson.fromJson(result, new TypeToken<List<UserEntity>>(){}.getType());
                        updateFollowStatus(users);
                        view.showUsers(users);
                    } catch (Exception e) {
                        e.printStackTrace();
                        view.showLoadError();
                    }
                } else if (!TextUtils.isEmpty(resultEntity.getMessage())) {
                    // A nonzero code with an empty message leaves the view untouched, so no view
                    // callback fires at all.
                    view.showLongToast(resultEntity.getMessage());
                }
            }
        });
    }

    private void updateFollowStatus(List<UserEntity> users) {
        if (users == null) {
            return;
        }
        for (UserEntity user : users) {
            // When no user is logged in, each user's follow_status is overwritten from
            // FollowManager's cache: 1 if cached as followed, otherwise 0. Logged-in sessions keep
            // the parsed value.
            if (!UserSession.isLoggedIn()) {
                user.follow_status = FollowManager.getInstance().isFollowCached(user.user_id) ? 1 : 0;
            }
        }
    }

    public void openUserDialog(BaseActivity activity, UserEntity user, String source) {
        FollowManager.getInstance().followUserWithSource(activity, user, source);
    }
}
