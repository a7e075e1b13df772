/*
 * Shows a bottom-anchored dialog of seven toggles that turn kinds of room messages and effects on
 * or off, and persists each choice. Each start reads the stored shield record into recordParam,
 * sets every toggle from it and then attaches one listener per toggle. Each listener writes its
 * own field of that shared record and calls saveShieldParam, which stores the record and posts it
 * on the EventBus. A checked toggle means shown, so the record holds the inverse of each toggle's
 * state.
 */
package com.ixvivel.android.modules.liveroom_game.room_shield;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pribevel.android.R;
import com.pribevel.common.event.EventWrapper;
import app.util.CommonUtils;

import app.util.common.AppUtils;

import org.greenrobot.eventbus.EventBus;

public class RoomShieldSecondLayerDialog extends androidx.fragment.app.DialogFragment {

    @BindView(R.id.shieldEnterRoomBtn)
    ToggleButton shieldEnterRoomBtn;

    @BindView(R.id.shieldFollowBtn)
    ToggleButton shieldFollowBtn;

    @BindView(R.id.shieldGiftEffectBtn)
    ToggleButton shieldGiftEffectBtn;

    @BindView(R.id.shieldGuestUserMsgBtn)
    ToggleButton shieldGuestUserMsgBtn;

    @BindView(R.id.shieldPayMsgBtn)
    ToggleButton shieldPayMsgBtn;

    @BindView(R.id.shieldSendGiftBtn)
    ToggleButton shieldSendGiftBtn;

    @BindView(R.id.shieldSubscriptionBtn)
    ToggleButton shieldSubscriptionBtn;
    /**
     * Shared by all seven listeners. It is null until onStart reads it, and stays null when no
     * record is stored; in that case the first listener to fire fills it from defaultShieldParam.
     */
    ShieldRecordManager.ShieldRecordParam recordParam = null;

    /**
     * A value of 1 shields, so enter-room, follow and auto-read messages start shielded and the
     * other five fields start shown. isShieldUserAutoRead has no toggle in this dialog.
     */
    final ShieldRecordManager.ShieldRecordParam defaultShieldParam() {
        ShieldRecordManager.ShieldRecordParam shieldRecordParam = new ShieldRecordManager.ShieldRecordParam();
        shieldRecordParam.isShieldEnterRoomMessage = 1;
        shieldRecordParam.isShieldUserFollowedMessage = 1;
        shieldRecordParam.isShieldUserAutoRead = 1;
        shieldRecordParam.isShieldGiftEffect = 0;
        shieldRecordParam.isShieldSendGiftMessage = 0;
        shieldRecordParam.isShieldSubscription = 0;
        shieldRecordParam.isShieldPayMsg = 0;
        shieldRecordParam.isShieldGuestUserMsg = 0;
        return shieldRecordParam;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // ButterKnife.bind assigns the seven toggle fields through the generated binding class.
        View inflate = layoutInflater.inflate(R.layout.nn_layout_game_liveroom_shield_dialog, null);
        ButterKnife.bind(this, inflate);
        // A window feature must be requested before the dialog's content is set, so this is done
        // here rather than in onStart.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
        return inflate;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
    }

    @Override
    public void onDestroy() {
        dismissAllowingStateLoss();
        super.onDestroy();
    }

    void saveShieldParam(ShieldRecordManager.ShieldRecordParam shieldRecordParam) {
        // The record is stored first and then posted with event code 8306, so subscribers receive
        // the object that was just saved.
        ShieldRecordManager.saveShieldRecord(shieldRecordParam);
        EventBus.getDefault().post(new EventWrapper<>(8306, shieldRecordParam));
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Widens the window to the full display width, pins it to the bottom and dims the
                // content behind it to 30%.
                WindowManager.LayoutParams backgroundAndGetAttributes = AppUtils.setBackgroundAndGetAttributes(0, window);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                backgroundAndGetAttributes.width = displayMetrics.widthPixels;
                backgroundAndGetAttributes.gravity = Gravity.BOTTOM;
                backgroundAndGetAttributes.dimAmount = 0.3f;
                window.setAttributes(backgroundAndGetAttributes);
            }
        }
        // A checked toggle shows the messages; a value of 1 in the record means they are shielded.
        this.recordParam = ShieldRecordManager.getShieldRecordParam();
        // With no stored record, enter-room and follow start unchecked (shielded) and the others
        // start checked, matching defaultShieldParam; shieldPayMsgBtn is not set in this branch.
        if (this.recordParam == null) {
            this.shieldEnterRoomBtn.setChecked(false);
            this.shieldFollowBtn.setChecked(false);
            this.shieldSendGiftBtn.setChecked(true);
            this.shieldGiftEffectBtn.setChecked(true);
            this.shieldSubscriptionBtn.setChecked(true);
            this.shieldGuestUserMsgBtn.setChecked(true);
        } else {
            ToggleButton toggleButton = this.shieldEnterRoomBtn;
            boolean guestMsgChecked = true;
            // Each toggle is checked only when its field is 0. For example,
            // isShieldEnterRoomMessage of 1 gives false, an unchecked toggle.
            toggleButton.setChecked(this.recordParam.isShieldEnterRoomMessage == 0);
            this.shieldFollowBtn.setChecked(this.recordParam.isShieldUserFollowedMessage == 0);
            this.shieldSendGiftBtn.setChecked(this.recordParam.isShieldSendGiftMessage == 0);
            this.shieldGiftEffectBtn.setChecked(this.recordParam.isShieldGiftEffect == 0);
            this.shieldSubscriptionBtn.setChecked(this.recordParam.isShieldSubscription == 0);
            this.shieldPayMsgBtn.setChecked(this.recordParam.isShieldPayMsg == 0);
            ToggleButton toggleButton2 = this.shieldGuestUserMsgBtn;
            if (this.recordParam.isShieldGuestUserMsg != 0) {
                guestMsgChecked = false;
            }
            toggleButton2.setChecked(guestMsgChecked);
        }
        // Listeners are attached after the toggles are set, so restoring state on the first start
        // neither saves nor logs anything.
        this.shieldGiftEffectBtn.setOnCheckedChangeListener(new GiftEffectShieldListener(this));
        this.shieldEnterRoomBtn.setOnCheckedChangeListener(new EnterRoomShieldListener(this));
        this.shieldSendGiftBtn.setOnCheckedChangeListener(new SendGiftShieldListener(this));
        this.shieldFollowBtn.setOnCheckedChangeListener(new FollowShieldListener(this));
        this.shieldSubscriptionBtn.setOnCheckedChangeListener(new SubscriptionShieldListener(this));
        this.shieldPayMsgBtn.setOnCheckedChangeListener(new PayMsgShieldListener(this));
        this.shieldGuestUserMsgBtn.setOnCheckedChangeListener(new GuestUserMsgShieldListener(this));
    }

    public void showDialog(androidx.fragment.app.FragmentManager fragmentManager) {
        try {
            // Any exception from show is printed and swallowed, and the dialog is then not shown.
            super.show(fragmentManager, "TAG_SHIELD_DIALOG");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
