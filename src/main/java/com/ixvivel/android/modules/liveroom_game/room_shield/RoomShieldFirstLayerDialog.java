/*
 * Presents the first shield layer as a full-width dialog pinned to the bottom of the screen. Each
 * onStart uses roomManagerMode to pick whether the blacklist row or the room-manager row is
 * visible, seeds the auto-read toggle from the stored shield record, and attaches click listeners
 * to the skip, blacklist and manager rows. Flipping the toggle saves the record, posts it on the
 * event bus under code 8306, and starts or releases the TTS manager. roomManagerMode must be set
 * before onStart runs.
 */
package com.ixvivel.android.modules.liveroom_game.room_shield;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pribevel.android.R;
import com.pribevel.common.event.EventWrapper;
import app.util.CommonUtils;
import com.ixvivel.android.common.utils.TtsManager;

import app.analytics.AppLogger;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class RoomShieldFirstLayerDialog extends DialogFragment {
    public interface OnConfirmListener {
        void onConfirm();
    }

    public interface OnSkipListener {
        void onFirstLayerAction();
    }

    public interface OnRoomManagerListener {
        void onFirstLayerConfirm();
    }

    @BindView(R.id.rl_skip_second_layer)
    View rlSkipSecondLayer;

    @BindView(R.id.rl_chat_black_list)
    View roomBlackListBtn;//房间黑名单设置按钮

    @BindView(R.id.rl_room_manager)
    View roomManagerBtn;//房间管理设置按钮

    @BindView(R.id.shieldAutoReadBtn)
    ToggleButton shieldAutoReadBtn;//屏蔽朗读布局

    /**
     * Null until onStart reads it; replaced with defaults on the first toggle change if nothing
     * was stored.
     */
    private ShieldRecordManager.ShieldRecordParam shieldRecordParam;


    OnConfirmListener confirmListener;
    OnSkipListener skipListener;
    OnRoomManagerListener roomManagerListener;

    /**
     * Read only in onStart, so a change after the dialog starts takes effect at the next start.
     */
    private boolean roomManagerMode = false;

    public void setRoomManagerMode(boolean roomManagerMode) {
        this.roomManagerMode = roomManagerMode;
    }

    public void setConfirmListener(OnConfirmListener listener) {
        this.confirmListener = listener;
    }

    public void setSkipListener(OnSkipListener listener) {
        this.skipListener = listener;
    }

    public void setRoomManagerListener(OnRoomManagerListener listener) {
        this.roomManagerListener = listener;
    }

    public void setHostUserId(int hostUserId) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nn_layout_game_liveroom_shield_first_layer_dialog, null);
        ButterKnife.bind(this, view);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题
        // 动画效果
        getDialog().getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
        return view;
    }

    @Override
    public void onDestroy() {
        dismissAllowingStateLoss();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (null != dialog) {
            Window window = dialog.getWindow();
            if (null != window) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams lp = window.getAttributes();
                DisplayMetrics dm = new DisplayMetrics();
                // Width comes from the activity's display metrics, so the dialog spans the whole
                // screen; the 0.3 dim is lighter than the 0.6 used by the blacklist dialog.
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                lp.width = dm.widthPixels;
                lp.gravity = Gravity.BOTTOM;
                lp.dimAmount = 0.3f;
                window.setAttributes(lp);
            }
        }

        // Exactly one of the two rows is visible: managers see the room-manager row, and everyone
        // else sees the blacklist row.
        if (roomManagerMode) {
            roomBlackListBtn.setVisibility(View.GONE);
            roomManagerBtn.setVisibility(View.VISIBLE);
        } else {
            roomBlackListBtn.setVisibility(View.VISIBLE);
            roomManagerBtn.setVisibility(View.GONE);
        }

        // The toggle is checked when the stored isShieldUserAutoRead is 0, and unchecked for any
        // other value or when no record exists.
        shieldRecordParam = ShieldRecordManager.getShieldRecordParam();
        if (null == shieldRecordParam) {
            shieldAutoReadBtn.setChecked(false);
        } else {
            // On the first start the change listener is not attached yet, so seeding the state
            // saves and posts nothing.
            shieldAutoReadBtn.setChecked(shieldRecordParam.isShieldUserAutoRead == 0);
        }

        //跳过二层
        rlSkipSecondLayer.setOnClickListener(new FirstLayerConfirmClickListener(this));

        roomBlackListBtn.setOnClickListener(new FirstLayerDismissClickListener(this));

        roomManagerBtn.setOnClickListener(new FirstLayerCancelClickListener(this));


        //点击切换屏蔽时，通知sdk更改配置
        shieldAutoReadBtn.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // With no stored record, a new one is built with these defaults before the toggle's
            // value overwrites isShieldUserAutoRead.
            if (null == shieldRecordParam) {
                shieldRecordParam = new ShieldRecordManager.ShieldRecordParam();
                shieldRecordParam.isShieldEnterRoomMessage = 1;
                shieldRecordParam.isShieldUserFollowedMessage = 1;
                shieldRecordParam.isShieldUserAutoRead = 1;
                shieldRecordParam.isShieldGiftEffect = 0;
                shieldRecordParam.isShieldSendGiftMessage = 0;
                shieldRecordParam.isShieldSubscription = 0;
            }
            // The encoding is inverted: checked writes 0 and unchecked writes 1, which matches how
            // onStart reads it back.
            shieldRecordParam.isShieldUserAutoRead = isChecked ? 0 : 1;
            ShieldRecordManager.saveShieldRecord(shieldRecordParam);

            // RoomShieldDelegate stores the posted record when it handles code 8306.
            EventBus.getDefault().post(new EventWrapper<>(8306, shieldRecordParam));

            if (isChecked) {
                TtsManager.getInstance().initTts();
            } else {
                TtsManager.getInstance().release();
            }
            // Logged as open or close under the liveroom tts event.
            AppLogger.logEvent(getContext(), "liveroom", "tts", isChecked ? "open" : "close", (Map) null);
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

}
