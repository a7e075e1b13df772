/*
 * Shows an unfollow action for a user and carries it out. showUnfollowMenu remembers the user and
 * shows a one-item list dialog. Picking that item opens a confirm dialog naming the user, and
 * confirming shows a progress message and calls FollowManager.unfollowUserById. The outcome comes
 * back on the event bus, where the success and failure codes notify the activity and show a
 * message. unbindView dismisses whichever dialogs are still showing.
 */
package com.ixvivel.android.modules.me;

import android.content.DialogInterface;
import android.view.View;

import app.util.CommonUtils;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.base.views.dialog.list.ListDialog;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BasePresenter;
import com.ixvivel.android.modules.privilege.FollowManager;

public class UnfollowMenuHelper extends BasePresenter {

    private ListDialog menuDialog;
    private ConfirmDialog confirmDialog;
    /**
     * Read when a menu item is picked, not when the menu is built, so the reused dialog always
     * acts on the latest user.
     */
    private UserEntity targetUser;

    public UnfollowMenuHelper(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void bindView(View rootView) {
        super.bindView(rootView);
    }

    @Override
    public void unbindView() {
        super.unbindView();
        if (this.menuDialog != null && this.menuDialog.isShowing()) {
            this.menuDialog.dismiss();
        }
        if (this.confirmDialog != null && this.confirmDialog.isShowing()) {
            this.confirmDialog.dismiss();
        }
    }

    @Override
    public void onEventBusMainThread(EventWrapper wrap) {
        if (wrap != null && isActivityActive()) {
            int eventCode = wrap.getEventCode();
            // FollowingActivity uses this same code to reload its list and prune its search
            // results.
            if (eventCode == 45077) {
                notifyActivity();
                showLoading(getString(R.string.home_unfollow_success));
            } else if (eventCode == 45078) {
                notifyActivity();
                showFailMessage((FailEntity) wrap.getData(), "fail to unfollow");
            }
        }
    }

    public void showUnfollowMenu(UserEntity entity) {
        // Stored before the check, so a null or zero-id user still replaces the previous target.
        targetUser = entity;
        if (targetUser == null || targetUser.user_id == 0) {
            return;
        }
        String[] items = new String[1];
        items[0] = getString(R.string.cmm_unfollow);
        // The list dialog is built once and reused; only its first item is handled.
        if (menuDialog == null) {
            menuDialog = new ListDialog(getActivity(), items, null);
            menuDialog.setOutsideCancelable(false);
            menuDialog.setItemColor(items[0], getColor(R.color.google_red));
            menuDialog.setCancelText(getString(R.string.cmm_cancel));

            menuDialog.setOnItemClickListener((parent, view, position, id) -> {
                if (position == 0) {
                    if (targetUser != null && targetUser.user_id != 0) {
                        String msg = getActivity().getString(R.string.me_unfollow_confirm, CommonUtils
                                .trimTextSafe(targetUser.loginname));
                        ConfirmDialog confirmDialog = ConfirmDialog.create(getActivity());
                        confirmDialog.setMessage(msg);
                        confirmDialog.setPositiveButton(getString(R.string.cmm_unfollow), () -> {
                                showProgressMessage(getString(R.string.cmm_loading));
                                // Unfollow requests are tagged with the followlist source.
                                FollowManager.getInstance().unfollowUserById(targetUser.user_id, "followlist");
                        });
                        confirmDialog.setNegativeButton(getString(R.string.cmm_cancel), (DialogInterface.OnCancelListener) null);
                        confirmDialog.showDialog();
                        // Remembered so unbindView can dismiss the latest confirm dialog.
                        this.confirmDialog = confirmDialog;
                    }
                }
                // The menu closes whichever position was picked.
                menuDialog.dismiss();
            });
        }
        if (menuDialog != null) {
            menuDialog.show();
        }
    }
}
