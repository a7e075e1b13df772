/*
 * Presenter callback for the fans list request: it shows the fan count on the Me view and passes
 * the new fans count to the red point badge, or shows the error text on failure.
 */
package com.ixvivel.android.modules.main.me.presenter;

import android.text.TextUtils;

import com.pribevel.common.entity.FailEntity;
import com.ixvivel.android.common.helper.redpoint.RedPointManager;
import com.ixvivel.android.modules.main.me.view.MeView;
import com.ixvivel.android.protocols.UserProtocol;
import com.ixvivel.android.protocols.entity.FansList;

import app.session.UserSession;

public final class FansListCallback implements UserProtocol.FansCallback {
    final MeFragmentPresenter presenter;

    @Override
    public void onFansLoaded(FansList result) {
        // Returns early, without touching the badge, when the view is gone or inactive or the
        // result is null.
        if (this.presenter.getView() == null || !this.presenter.getView().isActive() || result == null) {
            return;
        }
        // A total of 0 or less falls back to the fans count of the session's current user.
        if (result.totalRows > 0) {
            MeView meView = this.presenter.getView();
            if (meView != null) {
                meView.setFansCount(result.totalRows);
            }
        } else {
            MeView meView = this.presenter.getView();
            if (meView != null) {
                meView.setFansCount(UserSession.currentUser.fans);
            }
        }
        // Runs after both branches, so the badge follows newFansCount even when the shown total
        // fell back.
        RedPointManager.getInstance().setFansNumber(result.newFansCount);
    }

    FansListCallback(MeFragmentPresenter meFragmentPresenter) {
        this.presenter = meFragmentPresenter;
    }

    @Override
    public void onFailure(FailEntity errorEntity) {
        MeView view;
        // Nothing is shown when the message is null or empty or no view is attached.
        if (!TextUtils.isEmpty(errorEntity != null ? errorEntity.message : null) && (view = this.presenter.getView()) != null) {
            String message = "onFailure";
            if (errorEntity != null && errorEntity.message != null) {
                message = errorEntity.message;
            }
            view.showErrorMessage(message);
        }
    }
}
