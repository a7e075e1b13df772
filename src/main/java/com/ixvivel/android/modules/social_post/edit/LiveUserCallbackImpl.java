/*
 * Handles the live-user lookup for the edit screen. If the activity is still created and the
 * returned entity reports living, it shows the quit message as a toast and finishes the activity.
 * A failed lookup is ignored.
 */
package com.ixvivel.android.modules.social_post.edit;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.LiveUserEntity;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.protocols.UserProtocol;

class LiveUserCallbackImpl implements UserProtocol.LiveUserCallback {
    final EditPostActivity activity;
    LiveUserCallbackImpl(EditPostActivity activity1){
        this.activity = activity1;
    }

    @Override
    public void onLiveUser(LiveUserEntity entity) {
        // The isCreated check keeps a late callback from toasting on, or finishing, a screen that
        // is no longer created.
        if (activity.isCreated()) {
            // A null entity, or one that is not living, leaves the screen open.
            if (null != entity && entity.isLiving()) {
                ToastUtils.show(activity.getCurrentActivity(), activity.getStringById(R.string.game_live_mobile_quit_msg));
                activity.finish();
            }
        }
    }

    @Override
    public void onFail(FailEntity failEntity) {

    }
}
