/*
 * Loads one user's following list through UserProtocol, fifteen users per request, parses the JSON
 * body into UserEntity objects with Gson and hands each page to FollowView. The page counter and
 * the user id are shared state: loadUsers stores the id, refresh resets the page to 1 and
 * loadNextPage advances it, and both then call loadUsers with the stored id. When nobody is logged
 * in, follow states come from FollowManager's cache instead of the server. Failures lead to a
 * follow-limit view, a retry view or a toast.
 */
package com.ixvivel.android.modules.profile.following;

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

public class FollowPresenterImpl implements FollowPresenter {

    private FollowView view;
    private UserProtocol userProtocol;

    /**
     * 1-based page number, passed on to showUserList, where 1 means replace the list and any
     * higher number means append.
     */
    private int page = 1;
    private int userId = 0;

    public FollowPresenterImpl(FollowView view) {
        this.view = view;
        // Registering here means the view holds this presenter as soon as it is constructed,
        // before loadUsers is first called.
        this.view.setPresenter(this);
        this.userProtocol = new UserProtocol();
    }

    public void refresh() {
        this.page = 1;
        loadUsers(userId);
    }

    public void loadUsers(int userId) {
        this.userId = userId;

        userProtocol.fetchFollowList(userId, page, 15, new RequestCallback() {
            @Override
            public void onFail(FailEntity failEntity) {
                if (view == null) {
                    return;
                }

                if (failEntity != null) {
                    // Code 1001 shows the follow-limit state and any other code the retry view; a
                    // null failEntity changes nothing.
                    if (failEntity.code == 1001) {
                        view.showFollowLimit();
                    } else {
                        view.showLoadFailed();
                    }
                }
            }

            @Override
            public void onResult(ResultEntity resultEntity) {
                if (view == null) {
                    return;
                }

                if (resultEntity == null) {
                    view.showLoadFailed();
                    return;
                }

                // Code 0 is success; a nonzero code only shows its message as a toast, and nothing
                // at all when that message is empty.
                if (resultEntity.getCode() == 0) {
                    String entitesJson = resultEntity.getBody();
                    try {
                        List<UserEntity> entities = new Gson().fromJson(entitesJson, new TypeToken<List<UserEntity>>() {
                        }.getType());
                        markFollowStatus(entities);
                        view.showUserList(entities, page, 15);
                    } catch (Exception e) {
                        e.printStackTrace();
                        view.showLoadFailed();
                    }

                } else if (!TextUtils.isEmpty(resultEntity.getMessage())) {
                    view.showLongToast(resultEntity.getMessage());
                }
            }
        });
    }

    private void markFollowStatus(List<UserEntity> users) {
        if (users == null) {
            return;
        }

        for (UserEntity user : users) {
            // While logged out, follow_status is overwritten from FollowManager's cache, 1 if
            // cached and 0 if not; while logged in, the server's value is kept.
            if (!UserSession.isLoggedIn()) {
                user.follow_status = FollowManager.getInstance().isFollowCached(user.user_id) ? 1 : 0;
            }
        }
    }

    public void openFollowAction(BaseActivity activity, UserEntity entity, String source) {
        FollowManager.getInstance().followUserWithSource(activity, entity, source);
    }

    public void loadNextPage() {
        this.page++;
        loadUsers(userId);
    }
}
