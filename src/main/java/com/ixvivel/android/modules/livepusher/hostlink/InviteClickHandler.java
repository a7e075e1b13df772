/*
 * Reacts to an invite tap on one row of the link-friend list, choosing the outcome from the
 * entry's host_link_status. A null entry just closes the list. Status 1 forwards the entry as
 * event 16400 and closes the list. Statuses 0, 2, 3 and any other value each show their own toast
 * and leave the list open.
 */
package com.ixvivel.android.modules.livepusher.hostlink;

import com.pribevel.android.R;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.protocols.entity.LinkFriendEntity;

class InviteClickHandler implements LinkFriendViewProvider.InviteListener {
    final LinkFriendListDialog dialog;

    InviteClickHandler(LinkFriendListDialog dialog) {
        this.dialog = dialog;
    }

    public void handleInvite(LinkFriendEntity linkFriendEntity) {
        if (linkFriendEntity == null) {
            dialog.dismissAllowingStateLoss();
            return;
        }
        // Only status 1 sends anything. For example, status 2 shows the toast string tied to that
        // status, and the dialog stays open so another friend can be picked.
        if (linkFriendEntity.host_link_status == 1) {
            dialog.postEvent(new EventWrapper<>(16400, linkFriendEntity));
            dialog.dismissAllowingStateLoss();
        }else if(linkFriendEntity.host_link_status == 0){
            ToastUtils.showToast(dialog.getBaseActivity(),dialog.getString(R.string.push_hostlink_he_offline));
        }else if(linkFriendEntity.host_link_status == 2){
            ToastUtils.showToast(dialog.getBaseActivity(),dialog.getString(R.string.push_hostlink_he_under_interaction));
        }else if(linkFriendEntity.host_link_status == 3){
            ToastUtils.showToast(dialog.getBaseActivity(),dialog.getString(R.string.push_hostlink_he_reject_all));
        }else{
            ToastUtils.showToast(dialog.getBaseActivity(), dialog.getString(R.string.cmm_fail));
        }
    }
}
