/*
 * Bottom-sheet dialog for a room's chat settings: chat interval, fans-only chat, chat while the
 * live is offline, and auto-read of pushed messages. While it is open, the toggles edit the shared
 * RoomSettingEntity in place. Nothing is sent until dismissal, when it posts an event on the
 * default EventBus and submits the three room values through RoomSettingProtocol. The interval and
 * forbidden rows only forward TIME_CHOOSE or FORBIDDEN_CHAT to the ChatSettingListener.
 * refreshIntervalText redraws the interval label after the value changes elsewhere. Auto-read
 * works differently: it goes to preferences and to the TTS manager at once.
 */
package com.ixvivel.android.modules.liveroom.banchat;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pribevel.android.R;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.utils.TtsManager;
import com.ixvivel.android.modules.gamelive.golive.GameLiveCache;
import com.ixvivel.android.protocols.RoomSettingProtocol;

import app.analytics.AppLogger;
import app.util.CommonUtils;
import app.util.common.AppUtils;

import org.greenrobot.eventbus.EventBus;

public class ChatSettingDialog extends androidx.fragment.app.DialogFragment {

    /**
     * Option codes that the two row click handlers pass to onOptionSelected.
     */
    public interface ChatSettingListener {
        int TIME_CHOOSE = 1;
        int FORBIDDEN_CHAT = 2;

        void onOptionSelected(int option);
    }

    @BindView(R.id.intervalTimeBtn)
    TextView tvIntervalTime;
    @BindView(R.id.followSettingBtn)
    ToggleButton toggleButton;
    @BindView(R.id.offlineChatBtn)
    ToggleButton offlineChatButton;
    @BindView(R.id.autoReadBtn)
    ToggleButton autoReadButton;
    @BindView(R.id.v_time_choose)
    View vTimeChoose;
    @BindView(R.id.v_forbidden)
    View vForbidden;

    /**
     * Package-visible so the row click handlers can read it; while it is null, those rows do
     * nothing.
     */
    ChatSettingListener listener;
    private RoomSettingProtocol protocol = new RoomSettingProtocol();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nn_liveroom_chat_setting_dialog, null);
        ButterKnife.bind(this, view);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (getDialog().getWindow() != null) {
            getDialog().getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
        }

        // Captured as final for the click lambdas below. When it is null, no control is
        // initialised from it and the room toggles change nothing.
        final RoomSettingEntity settingEntity = RoomSettingHolder.SingletonHolder.INSTANCE.getRoomSetting();
        if(settingEntity != null && settingEntity.room_setting != null) {
            // 聊天间隔为 0 时取 1
            if (settingEntity.room_setting.chat_interval == 0) {
                settingEntity.room_setting.chat_interval = 1L;
            }
            // The label is the number followed by the cmm_second string; for example, an interval
            // of 5 shows "5" plus that string.
            tvIntervalTime.setText(settingEntity.room_setting.chat_interval + getString(R.string.cmm_second));
            // chat_must_fans 1 shows the fans toggle checked. no_chat_off_live is inverted, so a
            // value of 0 shows the offline toggle checked.
            toggleButton.setChecked(settingEntity.room_setting.chat_must_fans == 1);
            offlineChatButton.setChecked(settingEntity.room_setting.no_chat_off_live == 0);
            autoReadButton.setChecked(GameLiveCache.isPushAutoRead(getContext()));
        }

        vTimeChoose.setOnClickListener(new TimeChooseClickListener(this));
        // ToggleButton flips its checked state before calling the click listener, so isChecked
        // already gives the new state here.
        toggleButton.setOnClickListener(v->{
                    int chatMustFans = toggleButton.isChecked() ? 1 : 0;
                    if(settingEntity != null) {
                        settingEntity.room_setting.chat_must_fans = chatMustFans;
                    }
                }
        );

        offlineChatButton.setOnClickListener(v->{
            // Inverted mapping: checked stores 0 and unchecked stores 1, matching how the toggle
            // is initialised above.
            int noChatOffLive = offlineChatButton.isChecked() ? 0 : 1;
            if(settingEntity != null) {
                settingEntity.room_setting.no_chat_off_live = noChatOffLive;
            }
        });

        // Auto-read is a device preference rather than part of the room setting, so it takes
        // effect immediately instead of on dismiss.
        autoReadButton.setOnClickListener(v-> {
            boolean check = autoReadButton.isChecked();
            CommonUtils.putPreference(getContext(), "sp_push_user_auto_read", check);
            TtsManager.getInstance().setEnabled(check);
            // The TTS engine is initialised when the toggle is turned on and released when it is
            // turned off, so it holds resources only while auto-read is enabled.
            if (check) {
                TtsManager.getInstance().initTts();
            } else {
                TtsManager.getInstance().release();
            }
            AppLogger.logEvent(getContext(), "golive", "tts",
                    check ? "open" : "close", null);
        });

        vForbidden.setOnClickListener(new ForbiddenClickListener(this));

        return view;
    }

    /**
     * Runs on every dismissal, so each close submits the current values even if nothing changed.
     * The callback passed is null, so the result of the update is not observed here.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // 对话框关闭时发出事件
        AppUtils.postEvent(16458, EventBus.getDefault());

        // 提交房间聊天设置
        RoomSettingEntity settingEntity =
                RoomSettingHolder.SingletonHolder.INSTANCE.getRoomSetting();
        if (settingEntity != null && protocol != null) {
            protocol.updateRoomSetting(settingEntity.room_setting.chat_must_fans
                    , settingEntity.room_setting.chat_interval
                    , settingEntity.room_setting.no_chat_off_live
                    , null);
        }
    }

    /**
     * Same window setup as the time dialog: full screen width, content height, anchored to the
     * bottom.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams lp = AppUtils.setBackgroundAndGetAttributes(0, window);
                lp.width = ScreenUtils.getScreenWidth(getContext());
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.gravity = Gravity.BOTTOM;
                window.setAttributes(lp);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Does nothing when the view is unbound (tvIntervalTime null) or no room setting is loaded.
     * Unlike onCreateView, it shows a stored 0 as is rather than replacing it with 1.
     */
    @SuppressLint("SetTextI18n")
    public void refreshIntervalText() {
        if (tvIntervalTime != null) {
            RoomSettingEntity settingEntity =
                RoomSettingHolder.SingletonHolder.INSTANCE.getRoomSetting();
            if (settingEntity != null && settingEntity.room_setting != null) {
                tvIntervalTime.setText(settingEntity.room_setting.chat_interval + getString(R.string.cmm_second));
            }
        }
    }

    public void setListener(ChatSettingListener listener) {
        this.listener = listener;
    }
}
