/*
 * Presenter callback for the user profile request. Both outcomes clear the presenter's requested
 * flag. Success stores the profile on the presenter and in UserSession, then applies the gift rank
 * for three slots; failure shows a non-empty error message.
 */
package com.ixvivel.android.modules.main.me.presenter;

import android.text.TextUtils;

import com.pribevel.common.entity.FailEntity;
import com.ixvivel.android.modules.main.me.view.MeView;
import com.ixvivel.android.protocols.UserProtocol;
import com.ixvivel.android.protocols.entity.UserProfileEntity;

import java.util.Iterator;

import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;

import app.session.UserSession;

public final class UserProfileCallback implements UserProtocol.UserProfileCallback {
    final MeFragmentPresenter presenter;

    UserProfileCallback(MeFragmentPresenter meFragmentPresenter) {
        this.presenter = meFragmentPresenter;
    }

    @Override
    public void onProfile(UserProfileEntity profileEntity) {
        MeFragmentPresenter.setUserInfoRequested(this.presenter, false);
        MeFragmentPresenter.setUserProfile(this.presenter, profileEntity);
        UserSession.updateProfile(profileEntity);
        // IntRange(0, 2) is inclusive, so applyGiftRank runs for indices 0, 1 and 2; a null
        // profile passes a null gift_rank to each call.
        Iterator<Integer> it = new IntRange(0, 2).iterator();
        while (it.hasNext()) {
            int index = ((IntIterator) it).nextInt();
            MeFragmentPresenter.applyGiftRank(this.presenter, profileEntity != null ? profileEntity.gift_rank : null, index);
        }
    }

    @Override
    public void onFail(FailEntity errorEntity) {
        // Cleared here as well, so the flag does not stay set after a failed request.
        MeFragmentPresenter.setUserInfoRequested(this.presenter, false);
        // Null or empty messages are not shown.
        if (!TextUtils.isEmpty(errorEntity != null ? errorEntity.message : null)) {
            MeView view = this.presenter.getView();
            if (view != null) {
                String message = "";
                if (errorEntity != null && (message = errorEntity.message) == null) {
                    message = "";
                }
                view.showErrorMessage(message);
            }
        }
    }
}
