/*
 * Finishes a no-disturb request started from the chat profile screen. Either way the progress
 * dialog closes; success shows a toast and saves the new state, and failure shows a toast and
 * flips the closeNofity switch back to its pre-tap value.
 */
package com.ixvivel.android.modules.private_chat;

import com.pribevel.android.R;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.protocols.ChatProtocol;

class BlockResultCallback implements ChatProtocol.NoDisturbCallback {
    final ChatProfileActivity activity;
    /**
     * The switch state the user picked; on failure its opposite is restored.
     */
    final boolean checked;
    final int delta;

    BlockResultCallback(ChatProfileActivity activity, boolean checked, int delta) {
        this.activity = activity;
        this.checked = checked;
        this.delta = delta;
    }

    @Override
    public void onSuccess() {
        this.activity.dismissProgressDialog();
        ToastUtils.showToast(this.activity.getCurrentActivity(), this.activity.getString(R.string.cmm_success));
        // A delta of 1 saves 1; any other value, such as the -1 sent when switching off, saves 0.
        this.activity.saveDisturbState(this.delta == 1 ? 1 : 0);
    }

    @Override
    public void onFail(FailEntity error) {
        this.activity.dismissProgressDialog();
        ChatProfileActivity chatProfileActivity = this.activity;
        chatProfileActivity.showFailToast(error, chatProfileActivity.getString(R.string.cmm_fail));
        this.activity.closeNofity.setChecked(!this.checked);
    }
}
