/*
 * Manages the live room's ban-chat and black-list buttons and the dialogs they open, driven by
 * event-bus events. Code 49153 messages that add or remove the current user as admin swap the
 * buttons, update the admin state and show a notice. Codes 49154 and 8195 recompute button
 * visibility from the playback state, the admin state and whether the user is the host. Codes 8207
 * and 8223 only close the ban dialog. bindView must run before the buttons are used, while
 * unbindView and resetBanChatView close any open dialogs.
 */
package com.ixvivel.android.modules.liveroom.banchat;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;
import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.modules.liveroom.LiveRoomDelegate;
import com.ixvivel.android.modules.liveroom_game.room_shield.BlackListDialog;

import app.analytics.AppLogger;
import app.session.UserSession;

import org.json.JSONObject;

/**
 * 直播间禁言与黑名单按钮的委托类
 */
public class BanChatDelegate extends LiveRoomDelegate {
    /**
     * Bound by BanChatDelegate_ViewBinding. It starts hidden and is shown for playback, admins or
     * the logged-in host.
     */
    @BindView(R.id.ban_chat_btn)
    View banChatBtn;
    /**
     * Looked up only when isInLiveRoom() at bind time, so elsewhere it stays null and every later
     * use checks for null.
     */
    private View blackListBtn;

    /**
     * Replaced by a new instance on each click of the ban button.
     */
    private BanChatDialog_V2 banChatDialog;

    private BlackListDialog blackListDialog;

    public BanChatDelegate(BaseActivity activity) {
        super(activity);
    }

    /**
     * Dismisses only when the dialog's window exists and is showing. dismissAllowingStateLoss
     * avoids the exception a normal dismiss throws after the activity state is saved.
     */
    private void dismissChatDialog() {
        if (banChatDialog != null
                && banChatDialog.getDialog() != null
                && banChatDialog.getDialog().isShowing()) {
            banChatDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Unlike dismissChatDialog, this calls dismissAllowingStateLoss whenever an instance exists,
     * whether or not it is showing.
     */
    private void dismissBlackListDialog() {
        if (blackListDialog != null) {
            blackListDialog.dismissAllowingStateLoss();
        }
    }

    private void initClickListeners() {
        // Hidden until an event or an admin change decides that the user may ban.
        banChatBtn.setVisibility(View.GONE);
        banChatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBanChatDialog();
            }
        });

        // The black-list button is looked up and wired only inside the live room.
        if (isInLiveRoom()) {
            blackListBtn = getActivity().findViewById(R.id.black_list_chat_btn);
            blackListBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A fresh dialog is opened only when none is showing. A tap while it is open
                    // only posts the event below.
                    if (blackListDialog == null
                            || blackListDialog.getDialog() == null
                            || !blackListDialog.getDialog().isShowing()) {
                        blackListDialog = new BlackListDialog();
                        if (!blackListDialog.isAdded()) {
                            blackListDialog.show(
                                    getActivity().getSupportFragmentManager(),
                                    "liveroom_chat_black_list_dialog");
                        } else {
                            blackListDialog.dismissAllowingStateLoss();
                        }
                    }

                    // Code 8256 with false is posted on every tap, the same as in
                    // showBanChatDialog.
                    postEvent(new EventWrapper(8256, false));
                }
            });
        }
    }

    /**
     * Builds a new dialog on each call, passing the host's user ID as HOST_USER_ID.
     * BanChatDialog_V2 compares that ID with the current user to decide whether to add the manager
     * tab.
     */
    private void showBanChatDialog() {
        banChatDialog = new BanChatDialog_V2();
        Bundle bundle  = new Bundle();
        int uId = getHostUserId();
        bundle.putInt("HOST_USER_ID", uId);
        banChatDialog.setArguments(bundle);
        if (!banChatDialog.isAdded()) {
            banChatDialog.show(getActivity().getSupportFragmentManager() , "TAG_MANAGER");
        } else {
            banChatDialog.dismissAllowingStateLoss();
        }

        postEvent(new EventWrapper(8256, false));

        // Logs a "ban" analytics event keyed by the host's user ID.
        AppLogger.logEvent(getActivity(), String.valueOf(getHostUserId()), "liveroom",
                "ban", null, null, null);
    }

    /**
     * The ban button has no place while the portrait full-screen layout is shown.
     */
    private boolean isBanChatHidden() {
        return isPortraitDisplayed();
    }

    /**
     * Does nothing outside the live room or when the button was never looked up.
     */
    private void setBlackListBtnVisible(boolean visible) {
        if (isInLiveRoom() && blackListBtn != null) {
            blackListBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Hides both buttons and closes both dialogs. Each step checks for null, so this can be called
     * before or after binding.
     */
    public void resetBanChatView() {
        if (banChatBtn != null) {
            banChatBtn.setVisibility(View.GONE);
        }
        setBlackListBtnVisible(false);
        dismissChatDialog();
        dismissBlackListDialog();
    }

    /**
     * If the activity is not resumed, the notice is neither shown nor recorded, so the 49154
     * handler can show it later.
     */
    public void showAdminNotice() {
        if (getActivity().isResumed()) {
            // Overwrites adminDialog, which unbindView dismisses.
            adminDialog = ConfirmDialog.create(getActivity());
            adminDialog.setTitle(getString4(R.string.liveroom_ban_notice), false);
            adminDialog.setGravity(Gravity.CENTER);
            adminDialog.setMessage(getString4(R.string.liveroom_has_set_admin_msg));
            adminDialog.setPositiveButton(getString4(R.string.cmm_ok), (ConfirmDialog.ConfirmListener) null);
            adminDialog.show();

            // Records the host and user pair so the 49154 path does not repeat the notice for this
            // host.
            BanNoticeTracker.markNotified(getHostUserId(), UserSession.getUserId());
        }
    }

    @Override
    public void unbindView() {
        dismissChatDialog();

        // adminDialog holds the latest admin notice or lost-admin dialog.
        if (adminDialog != null && adminDialog.isShowing()) {
            adminDialog.dismiss();
        }

        super.unbindView();
    }

    @Override
    public void onEventBusMainThread(EventWrapper event) {
        if (event == null) return;

        int eventCode = event.getEventCode();
        // 49153 payloads are JSONObjects, and cmd is matched case-insensitively.
        if (eventCode == 49153) {
            JSONObject data = (JSONObject) event.getData();
            String cmd = data.optString("cmd");
            if ("onAddAdmin".equalsIgnoreCase(cmd)) {
                int adminId = data.optInt("adminId");
                // Only messages naming the current user are handled. A missing adminId reads as 0.
                if (adminId == UserSession.getUserId()) {
                    // An admin gets the ban button unless the portrait full-screen layout is
                    // showing, and loses the black-list button and dialog.
                    if (!isBanChatHidden() && banChatBtn != null) {
                        banChatBtn.setVisibility(View.VISIBLE);
                    }
                    dismissBlackListDialog();
                    setBlackListBtnVisible(false);

                    setAdmin(true);
                    showAdminNotice();

                    // Broadcasts the gained admin state (8350, true) to other delegates.
                    postEvent(new EventWrapper(8350, true));
                }
            } else if ("onDelAdmin".equalsIgnoreCase(cmd)) {
                int adminId = data.optInt("adminId");
                // Losing admin reverses the gain: the ban button is hidden, the black-list button
                // returns, the ban dialog closes and 8350 is posted with false.
                if (adminId == UserSession.getUserId()) {
                    if (banChatBtn != null) {
                        banChatBtn.setVisibility(View.GONE);
                    }
                    setBlackListBtnVisible(true);

                    setAdmin(false);
                    dismissChatDialog();

                    postEvent(new EventWrapper(8350, false));

                    ConfirmDialog dlg = ConfirmDialog.create(getActivity());
                    dlg.setMessage(getString4(R.string.liveroom_notify_to_lose_admin_permission));
                    dlg.setPositiveButton(getString4(R.string.cmm_ok), (ConfirmDialog.ConfirmListener) null);
                    dlg.display();
                    // Kept in adminDialog so unbindView can dismiss it.
                    adminDialog = dlg;
                }
            }

        } else if (eventCode == 49154) {
            // The ban button is granted in playback, to admins, or to the logged-in host. Without
            // a login, matching the host ID alone is not enough.
            if (isInPlayback()
                    || isAdmin()
                    || (UserSession.isLoggedIn() && getHostUserId() == UserSession.getUserId())) {
                if (banChatBtn != null) {
                    banChatBtn.setVisibility(View.VISIBLE);

                    // The admin notice goes only to admins who are not the host, and only once per
                    // host and user, as tracked by BanNoticeTracker.
                    if (getHostUserId() != UserSession.getUserId()) {
                        if (isAdmin() && !BanNoticeTracker.wasNotified(getHostUserId(), UserSession.getUserId())) {
                            showAdminNotice();
                        }
                    }

                }
                dismissBlackListDialog();
                setBlackListBtnVisible(false);
            } else {
                // Ordinary viewers in the live room get the black-list button instead, and any
                // open ban dialog closes.
                if (isInLiveRoom()) {
                    if (banChatBtn != null) {
                        banChatBtn.setVisibility(View.GONE);
                        dismissChatDialog();
                    }
                    if (blackListBtn != null) {
                        blackListBtn.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else if (eventCode == 8195) {
            // Both dialogs close first. Unlike 49154, an active portrait full-screen layout hides
            // the ban button whatever the user's role.
            dismissChatDialog();
            dismissBlackListDialog();
            if (isBanChatHidden()) {
                if (banChatBtn != null) {
                    banChatBtn.setVisibility(View.GONE);
                }
            } else if (isInPlayback()
                    || isAdmin()
                    || (UserSession.isLoggedIn() && getHostUserId() == UserSession.getUserId())) {
                if (banChatBtn != null) {
                    banChatBtn.setVisibility(View.VISIBLE);
                }
                setBlackListBtnVisible(false);
            } else {
                if (isInLiveRoom()) {
                    if (banChatBtn != null) {
                        banChatBtn.setVisibility(View.GONE);
                    }
                    if (blackListBtn != null) {
                        blackListBtn.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else if (eventCode == 8207
                || eventCode == 8223) {
            dismissChatDialog();
        }
    }

    @Override
    public void bindView(View root) {
        super.bindView(root);

        // initClickListeners uses banChatBtn without a null check, so it runs after
        // super.bindView().
        initClickListeners();
    }

    /**
     * Holds the most recent admin-gained or admin-lost dialog. Each new dialog replaces the
     * reference.
     */
    private ConfirmDialog adminDialog;
}
