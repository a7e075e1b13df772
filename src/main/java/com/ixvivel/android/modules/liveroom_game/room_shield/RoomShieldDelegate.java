/*
 * Runs the room's shield controls. bindView wires the normal and full-screen shield buttons to
 * onClick and creates the second-layer dialog; a click opens a fresh first-layer dialog whose
 * confirm action shows that second layer. The delegate keeps a reference to each dialog it opens,
 * so unbindView, dismissDialogs and several bus events can close them. Bus events also deliver the
 * latest shield record, and one code turns auto-read off and shows a prompt about the
 * text-to-speech engine.
 */
package com.ixvivel.android.modules.liveroom_game.room_shield;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import app.util.CommonUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.modules.liveroom.LiveRoomDelegate;
import com.ixvivel.android.modules.liveroom.banchat.BanChatDialog_V2;

import app.session.UserSession;

public class RoomShieldDelegate extends LiveRoomDelegate implements View.OnClickListener {

    @BindView(R.id.nn_room_btn_shield)
    ImageView shieldImgBtn;//屏蔽按钮
    @BindView(R.id.p_fullscreen_nn_room_btn_shield)
    ImageView fullScreenShieldImgBtn;//屏蔽按钮


    /**
     * Replaced by a new instance on a shield click whenever no first-layer dialog is showing.
     */
    private RoomShieldFirstLayerDialog firstLayerDialog;
    private RoomShieldSecondLayerDialog secondLayerDialog;
    private ConfirmDialog tipDialog;
    BlackListDialog blackListDialog;
    private BanChatDialog_V2 banChatDialog;

    /**
     * The shield settings last seen by the delegate, set from event 8306 or read back from
     * ShieldRecordManager in event 8345.
     */
    private ShieldRecordManager.ShieldRecordParam shieldRecordParam;


    public RoomShieldDelegate(BaseActivity activity) {
        super(activity);
    }

    void showBlackListDialog() {
        // A new dialog is made only when none exists, it has no Dialog yet, or it is not showing;
        // a call while it is visible does nothing.
        if (null == blackListDialog || null == blackListDialog.getDialog() || !blackListDialog.getDialog().isShowing()) {
            blackListDialog = new BlackListDialog();
            if (!blackListDialog.isAdded()) {
                blackListDialog.show(getActivity().getSupportFragmentManager(), "room_chat_black_list_dialog");
            } else {
                blackListDialog.dismissAllowingStateLoss();
            }
        }
    }

    private void dismissBanChatDialog() {
        if (null != banChatDialog && null != banChatDialog.getDialog() && banChatDialog.getDialog().isShowing()) {
            banChatDialog.dismissAllowingStateLoss();
        }
    }

    private void dismissFirstLayerDialog() {
        if (null != firstLayerDialog) {
            firstLayerDialog.dismissAllowingStateLoss();
        }
    }

    private void dismissSecondLayerDialog() {
        if (null != secondLayerDialog && null != secondLayerDialog.getDialog() && secondLayerDialog.getDialog().isShowing()) {
            secondLayerDialog.dismissAllowingStateLoss();
        }
    }

    private void dismissBlackListDialog() {
        if (null != blackListDialog) {
            blackListDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Each call builds a new BanChatDialog_V2 and stores it so dismissBanChatDialog can reach it;
     * the value from getRoomMode is passed under the HOST_USER_ID argument key.
     */
    final void showBanChatDialog() {
        banChatDialog = new BanChatDialog_V2();
        Bundle bundle = new Bundle();
        bundle.putInt("HOST_USER_ID", getRoomMode());
        banChatDialog.setArguments(bundle);

        if (!banChatDialog.isAdded()) {
            banChatDialog.show(getActivity().getSupportFragmentManager(), "TAG_MANAGER");
        } else {
            banChatDialog.dismissAllowingStateLoss();
        }
    }

    private void showSecondLayerDialog() {
        // secondLayerDialog is created in bindView, so this must not run before that.
        if (!secondLayerDialog.isAdded()) {
            secondLayerDialog.showDialog(getActivity().getSupportFragmentManager());
        } else {
            secondLayerDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Closes only the blacklist and ban-chat dialogs; both shield layers stay as they are.
     */
    public void dismissDialogs() {
        dismissBanChatDialog();
        dismissBlackListDialog();
    }

    /**
     * Dismisses every dialog this delegate may hold, including the tip dialog, so none stays open
     * after the views are unbound.
     */
    @Override
    public void unbindView() {
        super.unbindView();
        dismissFirstLayerDialog();
        dismissSecondLayerDialog();
        dismissBlackListDialog();
        dismissBanChatDialog();

        if (null != tipDialog && tipDialog.isShowing()) tipDialog.dismiss();
    }

    @Override
    public void bindView(View rootView) {
        super.bindView(rootView);

        shieldImgBtn.setOnClickListener(this);
        fullScreenShieldImgBtn.setOnClickListener(this);

        // One second-layer instance is reused for every first-layer confirm until the next
        // bindView.
        secondLayerDialog = new RoomShieldSecondLayerDialog();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both shield buttons take this same path, and a click while the first layer is already
        // showing is ignored.
        if (id == R.id.nn_room_btn_shield || id == R.id.p_fullscreen_nn_room_btn_shield) {
            //弹出对话框
            if (null == firstLayerDialog || null == firstLayerDialog.getDialog() || !firstLayerDialog.getDialog().isShowing()) {
                firstLayerDialog = new RoomShieldFirstLayerDialog();
                // Manager mode is on for room admins, hosts, or a logged-in user whose id equals
                // getRoomMode(). In that mode the first layer shows the room-manager row instead
                // of the blacklist row.
                firstLayerDialog.setRoomManagerMode(isRoomAdmin() || isRoomHost() || (UserSession.isLoggedIn() && getRoomMode() == UserSession.getUserId()));
                firstLayerDialog.setHostUserId(getRoomMode());
                // Confirming in the first layer shows the second layer, or dismisses it if it is
                // already added.
                firstLayerDialog.setConfirmListener(this::showSecondLayerDialog);
                firstLayerDialog.setRoomManagerListener(new FirstLayerLoginGateListener(this));
                firstLayerDialog.setSkipListener(new FirstLayerSecondLoginGateListener(this));
                if (!firstLayerDialog.isAdded()) {
                    firstLayerDialog.show(getActivity().getSupportFragmentManager(), "room_shield_first_layer_dialog");
                } else {
                    firstLayerDialog.dismissAllowingStateLoss();
                }
            }
        }
    }

    @Override
    public void onEventBusMainThread(EventWrapper eventWrapper) {
        if (!isActivityActive()) return;
        if (eventWrapper == null) return;
        switch (eventWrapper.getEventCode()) {
            case 8195:
                // For this code every dialog closes, but only when the screen is in landscape.
                if (isLandscape()) {
                    dismissFirstLayerDialog();
                    dismissSecondLayerDialog();
                    dismissBlackListDialog();
                    dismissBanChatDialog();
                }
                break;
            case 8207:
            case 8223:
            case 8350:
                // These three codes close only the blacklist and ban-chat dialogs.
                dismissBlackListDialog();
                dismissBanChatDialog();
                break;
            case 8306:
                // Keeps the record the first-layer dialog posts after each auto-read toggle.
                shieldRecordParam = (ShieldRecordManager.ShieldRecordParam) eventWrapper.getData();
                break;
            case 8345:
                //前端关闭朗读状态时， 更新状态
                if (null != firstLayerDialog) {
                    // If the toggle is checked and its listener from onStart is attached,
                    // unchecking it runs that listener, which saves 1 in isShieldUserAutoRead,
                    // posts 8306 and releases the TTS manager.
                    if (null != firstLayerDialog.shieldAutoReadBtn) {
                        firstLayerDialog.shieldAutoReadBtn.setChecked(false);
                    }
                } else {
                    // With no first-layer dialog, the stored record is changed directly:
                    // isShieldUserAutoRead becomes 1 and the record is saved again.
                    shieldRecordParam = ShieldRecordManager.getShieldRecordParam();
                    if (null != shieldRecordParam) {
                        shieldRecordParam.isShieldUserAutoRead = 1;
                    }
                    ShieldRecordManager.saveShieldRecord(shieldRecordParam);
                }
                // After auto-read is turned off, both shield layers close and one of two prompts
                // follows, chosen by whether the speech engine package is installed.
                dismissFirstLayerDialog();
                dismissSecondLayerDialog();
                //提示用户找到TTS并打开
                if (ScreenUtils.isAppInstalled(getActivity(), "com.google.android.tts")) {
                    // Its confirm button opens the system text-to-speech settings screen in a new
                    // task.
                    tipDialog = ConfirmDialog.create(getActivity());
                    tipDialog.setMessage(getString(R.string.game_room_tts_init_fail));
                    tipDialog.setConfirmButton(getString(R.string.cmm_confirm), () -> {
                        Context context = getActivity();
                        Intent intent = new Intent();
                        intent.setAction("com.android.settings.TTS_SETTINGS");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    });
                    tipDialog.setCancelButton(getString(R.string.cmm_cancel), (DialogInterface.OnCancelListener) null);
                    tipDialog.showDialog();

                } else {
                    //提示下载
                    tipDialog = ConfirmDialog.create(getActivity());
                    tipDialog.setMessage(getString(R.string.game_room_tts_not_support_and_download));
                    tipDialog.setConfirmButton(getString(R.string.cmm_confirm), () -> {
                        Context context = getActivity();
                        // Installation is checked again at tap time, so the store page is not
                        // opened if the package was installed while the prompt was up.
                        if (!ScreenUtils.isAppInstalled(context, "com.google.android.tts")) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW)
                                    .setData(Uri.parse("market://details?id=com.google.android.tts")));
                        }
                    });
                    tipDialog.setCancelButton(getString(R.string.cmm_cancel), (DialogInterface.OnCancelListener) null);
                    tipDialog.showDialog();
                }
                break;
        }
    }
}
