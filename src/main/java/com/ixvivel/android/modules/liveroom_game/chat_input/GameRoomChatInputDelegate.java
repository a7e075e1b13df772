/*
 * Runs the chat input of a game live room: it swaps the bottom button row for the input row, shows
 * an emotion panel sized to the last measured keyboard height, and sends plain and paid chat
 * messages through RoomSocketManager. Clicks, editor actions, touches and event-bus events all
 * lead into showInputPanel, hideInputPanel and sendMessage. These share the visibility of
 * buttonLayout, inputLayout and mEmotionContainer and the tag on the send-emotion button. bindView
 * must run before them, because it creates the show and hide animations and sets that tag. A
 * WeakHandler holds a ten-minute quick-speak timer, which hiding the panel restarts and showing it
 * cancels while a quick speak is pending. Send results come back through two callback classes that
 * update the limiter, the input text and the balance.
 */
package com.ixvivel.android.modules.liveroom_game.chat_input;

import android.app.Dialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import com.pribevel.common.utils.ToastUtils;
import com.pribevel.network.protocol.GuestInfoManager;
import com.pribevel.subscribe.FansGroupStore;
import com.pribevel.subscribe.emotion.EmotionListManager;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.helper.AppHelper;
import com.ixvivel.android.common.helper.ViewAlphaAnimation;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.common.helper.device.DevicePerformance;
import com.ixvivel.android.common.view.PasteEditText;
import com.ixvivel.android.common.view.ResizeLayout;
import com.ixvivel.android.modules.live_record.LiveRecordState;
import com.ixvivel.android.modules.liveroom.LiveRoomDelegate;
import com.ixvivel.android.modules.liveroom.OrientationSettings;
import com.ixvivel.android.modules.liveroom.chatinput.ChatInputTips;
import com.ixvivel.android.modules.liveroom.chatinput.emotion.EmotionHelper;
import com.ixvivel.android.modules.liveroom.chatinput.emotion.EmotionView;
import com.ixvivel.android.modules.liveroom.level.LevelUpInfo;
import com.ixvivel.android.modules.liveroom.quick_speak.QuickSpeakRoomRecord;
import com.ixvivel.android.modules.liveroom.quick_speak.QuickSpeakViewModel;
import com.ixvivel.android.modules.liveroom.quick_speak.snake_bar_dialog.GameSnackBarManager;
import com.ixvivel.android.modules.liveroom.quick_speak.snake_bar_dialog.LandscapeSnackBarManager;
import com.ixvivel.android.modules.liveroom.quick_speak.snake_bar_dialog.SnakeBarController;
import com.ixvivel.android.modules.liveroom.quick_speak.snake_bar_dialog.SnackBarController;
import com.ixvivel.android.modules.liveroom.subscribe.login.LoginSubscribeHelper;
import com.ixvivel.android.modules.liveroom_game.chat_input.pay.PayChatViewModel;
import com.ixvivel.android.modules.liveroom_game.chat_input.pay.SendPayMsgEntity;
import com.ixvivel.android.modules.liveroom_game.playback.PlaybackController;
import com.ixvivel.android.modules.login.LoginActivity;
import com.ixvivel.android.protocols.entity.PayChatConfigEntity;
import com.ixvivel.android.websocket.room_im.entity.ForbidChatEntity;
import com.ixvivel.android.websocket.room_im.entity.OnRoomChatSettingChangeEntity;
import com.ixvivel.android.websocket.room_im.entity.RoomUserEntity;

import app.analytics.AppLogger;
import app.download.ThreadPools;
import app.util.CommonUtils;
import app.util.text.span.SpannableBuilder;
import app.session.UserSession;
import app.chat.protocol.ResponseCallback;
import websocket.RoomSocketManager;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Builds on LiveRoomDelegate, whose helpers (isLandscape, isModeOne, isModeTwo,
 * isPortraitDisplayed, getRoomMode, postEventId, getUserEntity) drive every orientation and mode
 * decision below; the views are bound by ButterKnife in super.bindView, so each of these fields is
 * null until then.
 */
public class GameRoomChatInputDelegate extends LiveRoomDelegate {

    @BindView(R.id.send_emotion_btn)
    ImageView sendEmotionBtn;
    @BindView(R.id.send_chat_btn)
    TextView sendBtn;
    @BindView(R.id.chat_input_edit)
    PasteEditText inputEdit;
    @BindView(R.id.game_live_bottom_button_layout)
    View buttonLayout;
    @BindView(R.id.live_bottom_input_layout)
    View inputLayout;
    @BindView(R.id.live_touch_view)
    View touchView;
    @BindView(R.id.dashboard_layout)
    ResizeLayout dashboardLayout;
    @BindView(R.id.nn_room_btn_emoji)
    ImageView mEmotionBtn;
    @BindView(R.id.p_fullscreen_nn_room_btn_emoji)
    ImageView FullScreenEmotionBtn;
    @BindView(R.id.land_btn_emotion)
    ImageView mLandEmotionBtn;
    @BindView(R.id.land_btn_threater_emotion)
    ImageView mLandThreaterEmotionBtn;
    @BindView(R.id.rl_emotion_container)
    RelativeLayout mEmotionContainer;
    @BindView(R.id.rl_emotion_control)
    RelativeLayout mEmotionControlContainer;
    @BindView(R.id.rl_threater_chat)
    RelativeLayout mThreaterChatInputLayout;
    @BindView(R.id.rl_landscape_bottom_chat_bg)
    RelativeLayout mFullModeChatInputLayout;
    @BindView(R.id.rl_threater_chat_bg)
    RelativeLayout mThreaterChatInputLayoutBg;
    @BindView(R.id.btn_emotion_delete)
    ImageView mEmotionDelete;
    @BindView(R.id.emotionView)
    EmotionView emotionView;
    @BindView(R.id.coordinator_dialog)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.layout_land_btn_chat_input)
    LinearLayout mPortraitChatContainer;
    @BindView(R.id.p_fullscreen_layout_land_btn_chat_input)
    View mPortraitFullScreenChatInputLayout;
    @BindView(R.id.land_btn_chat_input)
    TextView mLandcaspeChatBtn;
    @BindView(R.id.chat_et)
    TextView chat_tv;
    @BindView(R.id.p_fullscreen_chat_et)
    TextView fullScreenChatTv;
    @BindView(R.id.pay_chat_btn)
    ImageView ivPayChat;

    /**
     * Set once in the constructor; when true, the panel is shown and hidden with plain visibility
     * changes instead of the 50 ms alpha animations.
     */
    private boolean lowEnd = false;
    /**
     * Read and cleared only in the resize listener, which turns auto-rotate back on in landscape
     * once the keyboard has closed.
     */
    private boolean autoRotatePending = false;
    /**
     * Carries quickSpeakRunnable, hideSnackRunnable and the one-shot posts below;
     * removeCallbacksAndMessages(null) on it drops all of them at once.
     */
    WeakHandler handler = new WeakHandler();
    @BindView(R.id.nn_room_btn_entrance)
    RelativeLayout mEntranceContainer;
    @BindView(R.id.layout_hide_for_quick_speak)
    View layoutForQuickSpeak;

    /**
     * 聊天模式，仅为 0 时显示底部按钮
     */
    private int chatMode = 0;
    /**
     * Gate for quickSpeakRunnable and scheduleQuickSpeak; both the runnable and showQuickSpeak
     * clear it, so a pending quick speak is shown at most once until it is set again.
     */
    boolean quickSpeakPending = false;
    boolean enabled = true;
    /**
     * Time in milliseconds of the last accepted quick-speak click, used for the 500 ms debounce in
     * onClick.
     */
    private long lastQuickSpeakClick = 0;
    boolean pendingSend = false;
    boolean isPasted = false;
    @BindView(R.id.iv_quick_speak_portrait)
    ImageView ivQuickSpeakPortrait;
    @BindView(R.id.iv_quick_speak_landscape)
    ImageView ivQuickSpeakLandscape;

    /**
     * Fires after the ten-minute delay set by scheduleQuickSpeak and asks the view model for quick
     * chats, but only when the activity is active and visible and the current screen mode allows
     * it.
     */
    Runnable quickSpeakRunnable = new Runnable() {
        @Override
        public void run() {
            //不活动，或者被隐藏了
            if (!(isActivityActive() && isActivityVisible())) {
                return;
            }

            // Portrait full-screen display and active playback never get the quick-speak prompt; a
            // cleared quickSpeakPending means it was already shown.
            if (isPortraitDisplayed() || !quickSpeakPending || PlaybackController.getInstance().isActive()) {
                return;
            }


            // In landscape the prompt is skipped for mode one.
            if (isLandscape() && isModeOne()) {
                return;
            }


            // In portrait it only appears while chatMode is 0, the same rule that keeps the bottom
            // buttons visible.
            if (!isLandscape() && (chatMode != 0)) {
                return;
            }


            // Clearing the flag first makes this one-shot; the actual display happens later in
            // showQuickSpeak once the list loads.
            quickSpeakPending = false;
            quickSpeakViewModel.loadQuickChats();
            postEventId(8320);
            QuickSpeakRoomRecord.recordRoom(getRoomMode());

            AppLogger.logEvent(
                    getActivity(),
                    null,
                    "liveroom",
                    "quick_chat",
                    "show",
                    null,
                    null);
        }
    };
    /**
     * Four snack-bar holders that hideSnackBars hides together; each is null-checked there because
     * any of them may be absent.
     */
    SnackBarController snackBarController;
    SnakeBarController snakeBarController;
    private Dialog dialog;

    GameSnackBarManager gameSnackBar;
    LandscapeSnackBarManager landscapeSnackBar;

    private PayChatViewModel payChatViewModel;
    private QuickSpeakViewModel quickSpeakViewModel;
    /**
     * showAnimation fades 0 to 1 and hideAnimation 1 to 0, both 50 ms; they are created in
     * bindView, so the non-low-end show and hide paths need bindView to have run.
     */
    private AlphaAnimation showAnimation;
    ViewAlphaAnimation hideAnimation;

    /**
     * Last measured keyboard height in pixels, stored per orientation under separate preference
     * keys; 0 means unknown and makes updateEmotionLayout fall back to emoticonMinHeight.
     */
    private int keyboardHeight;
    private int emoticonMinHeight;
    /**
     * Owns the chat limiter and the input tips; the send paths and panel show/hide all consult or
     * refresh it.
     */
    private ChatInputTips chatInputTips;

    public GameRoomChatInputDelegate(BaseActivity activity) {
        super(activity);
        // Both view models are taken from the activity scope, so other delegates of the same
        // activity share them.
        payChatViewModel = ViewModelProviders.of(activity).get(PayChatViewModel.class);
        quickSpeakViewModel = ViewModelProviders.of(activity).get(QuickSpeakViewModel.class);
        quickSpeakViewModel.getQuickChatList().observe(activity, new PlaybackListObserver(this));
        lowEnd = DevicePerformance.isLowEnd(activity);
        emoticonMinHeight = (int) activity.getResources().getDimension(R.dimen.liveroom_input_emoticon_min_height);
        // The constructor always starts from the portrait key; the landscape value is loaded when
        // event 8195 arrives.
        keyboardHeight = (Integer) CommonUtils.getPreference(activity, "SP_KEY_KEYBOARD_HEIGHT", 0);
        ScreenUtils.dpToPx(getActivity(), 46);
        chatInputTips = new ChatInputTips(activity, true);
    }

    /**
     * Sizes the emotion panel to match the keyboard so switching between them keeps the input row
     * at the same height.
     */
    private void updateEmotionLayout() {
        if (mEmotionContainer == null || emotionView == null) {
            return;
        }
        // With no measured height yet, the orientation-specific minimum dimension stands in and is
        // also stored in keyboardHeight, so later calls skip this branch.
        if (keyboardHeight == 0) {
            emoticonMinHeight = isLandscape() ? (int) getActivity().getResources().getDimension(R.dimen.liveroom_input_emoticon_min_landscape_height)
                    : (int) getActivity().getResources().getDimension(R.dimen.liveroom_input_emoticon_min_height);
            keyboardHeight = emoticonMinHeight;
        }
        // The navigation bar height is subtracted, for example keyboardHeight 800 px with a 120 px
        // bar gives a panel 680 px tall and as wide as the screen.
        int navigationHeight = 0;
        if (ScreenUtils.hasNavigationBar(getActivity())) {
            navigationHeight = ScreenUtils.getNavigationBarHeight(getActivity());
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mEmotionContainer.getLayoutParams();
        params.height = keyboardHeight - navigationHeight;
        params.width = ScreenUtils.getScreenWidth(getActivity());

        // The inner emotion view gets the same height as its container, so both layout params are
        // set before the views relayout.
        RelativeLayout.LayoutParams emotionParams = (RelativeLayout.LayoutParams) emotionView.getLayoutParams();
        emotionParams.height = params.height;
        emotionView.setLayoutParams(emotionParams);
        mEmotionContainer.setLayoutParams(params);
    }

    private void dismissDialog(){
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Send-button and editor-action path; the limiter's frequency check drops repeated taps before
     * sendMessage, and recordAction counts only taps that pass.
     */
    private void sendChat() {
        if(chatInputTips.getChatLimiter().isTooFrequent()){
            return;
        }

        chatInputTips.getChatLimiter().recordAction();
        // Source 2 marks a typed message, which sendMessage sends only for logged-in users.
        sendMessage(2);

        // live_type and live_subtype are logged as strings, or as null when there is no user
        // entity.
        UserEntity userEntity = getUserEntity();
        String liveType = null;
        String liveSubType = null;
        if (userEntity != null) {
            liveType = String.valueOf(userEntity.live_type);
            liveSubType = String.valueOf(userEntity.live_subtype);
        }
        AppLogger.logEvent2(
                getActivity(),
                null,
                "liveroom",
                "send_btn_click",
                UserSession.isLoggedIn() ? "1" : "0",
                null,
                null,
                liveType,
                liveSubType);
    }

    /**
     * Returns the input area to the button row; the soft input mode and focus are reset even when
     * the early returns below skip the rest.
     */
    private synchronized void hideInputPanel() {
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        clearInputFocus();
        if (buttonLayout == null || inputLayout == null) {
            return;
        }
        // Button row shown and input row not shown means the panel is already closed, so no
        // animation or quick-speak rescheduling happens.
        if (buttonLayout.isShown() && !inputLayout.isShown()) {
            return;
        }
        boolean isLandscape = isLandscape();
        // Low-end devices swap visibility directly; setButtonVisibility still forces GONE in
        // landscape or when chatMode is not 0.
        if (lowEnd) {
            setButtonVisibility(isLandscape ? View.GONE : View.VISIBLE);
            inputLayout.setVisibility(View.GONE);
        } else {
            // hideAnimation is told which view to act on, so the same instance can also fade the
            // button row in showInputPanel and onClick.
            inputLayout.clearAnimation();
            hideAnimation.setView(inputLayout);
            inputLayout.startAnimation(hideAnimation);
            if (isLandscape) {
                buttonLayout.setVisibility(View.GONE);
            } else {
                buttonLayout.clearAnimation();
                setButtonVisibility(View.VISIBLE);
                buttonLayout.startAnimation(showAnimation);
            }
        }

        // Closing the panel also closes the emotion panel and resets the toggle icon, which keeps
        // the button's tag in step with mEmotionContainer's visibility.
        if (isEmotionShown()) {
            mEmotionContainer.setVisibility(View.GONE);
            emotionView.setVisibility(View.GONE);
            setEmotionIcon(R.drawable.nn_fansgroup_show_emotion_icon);
        }

        // Hiding restarts the quick-speak countdown and lets the input tips show again.
        scheduleQuickSpeak();
        postEventId(8287);
        chatInputTips.refreshAllTips();
    }

    private void clearInputFocus(){
        if (inputEdit != null) {
            ScreenUtils.hideKeyboard(activity, inputEdit);
            inputEdit.clearFocus();
        }
    }

    /**
     * Pay chat is offered only when its switch is on and the room is not in portrait full-screen
     * display.
     */
    private boolean canShowPayChat(){
        if(!payChatViewModel.isSwitchEnabled()) {
            return false;
        }

        return !isPortraitDisplayed();
    }

    /**
     * Opens the keyboard input; nothing happens while recording, and a logged-out viewer with a
     * user entity gets a toast naming that user instead.
     */
    private void openChatInput(){
        if (LiveRecordState.getInstance().getRecording()) {
            return;
        }

        if (!UserSession.isLoggedIn()) {
            UserEntity userEntity = getUserEntity();
            if (userEntity != null) {
                ToastUtils.showShortToast(String.format(getString4
                        (R.string.guest_chat_send_not_login_tip),userEntity.loginname));
                return;
            }
        }
        // Send is set as the IME action so the keyboard's action key reaches the editor listener
        // in bindView.
        configureInput(EditorInfo.IME_ACTION_SEND);
        // The emotion panel is hidden first so the keyboard, not the panel, fills the space below
        // the input row.
        if (mEmotionContainer != null) {
            mEmotionContainer.setVisibility(View.GONE);
        }
        showInputPanel();

        UserEntity userEntity = getUserEntity();
        String liveType = null;
        String liveSubType = null;
        if (userEntity != null) {
            liveType = String.valueOf(userEntity.live_type);
            liveSubType = String.valueOf(userEntity.live_subtype);
        }
        AppLogger.logEvent2(getActivity(), String.valueOf(getRoomMode()), "liveroom", "chat_btn_click", null, null, String.valueOf(getRoomMode()), liveType, liveSubType);
    }

    /**
     * Only quickSpeakRunnable is removed; hideSnackRunnable stays scheduled.
     */
    private void removeHideRunnable() {
        handler.removeCallbacks(quickSpeakRunnable);
    }

    /**
     * Re-applies emotion sizing for the current orientation, called every time the panel is shown
     * and after event 8195.
     */
    private void updateEmotionControls() {
        if (sendEmotionBtn != null) {
            sendEmotionBtn.setVisibility(View.VISIBLE);
        }
        updateEmotionLayout();
        if (emotionView != null) {
            emotionView.updateLayout(isLandscape());
        }
        if (mEmotionControlContainer != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mEmotionControlContainer.getLayoutParams();
            // Landscape uses a 67 dp end margin and portrait 8 dp, each plus the emotion grid's
            // item margin, e.g. 8 dp at density 3 is 24 px plus the item margin.
            if (isLandscape()) {
                int margin = ScreenUtils.dpToPx(getActivity(), 67);
                params.setMarginEnd(margin + emotionView.getItemMargin());
            } else {
                int margin = ScreenUtils.dpToPx(getActivity(), 8);
                params.setMarginEnd(margin + emotionView.getItemMargin());
            }
            mEmotionControlContainer.setLayoutParams(params);
        }
    }

    /**
     * Shows the input row with the keyboard; buttonLayout and inputLayout are used without null
     * checks, so this needs bindView to have bound them.
     */
    private void showInputPanel() {
        postEventId(8242);
        // Snack bars are hidden without animation so they do not overlap the input row.
        hideSnackBars(false);
        if (lowEnd) {
            buttonLayout.setVisibility(View.GONE);
            inputLayout.setVisibility(View.VISIBLE);
        } else {
            // The button row is faded only if it is visible, avoiding a fade of an already hidden
            // view.
            if (buttonLayout.getVisibility() == View.VISIBLE) {
                buttonLayout.clearAnimation();
                hideAnimation.setView(buttonLayout);
                buttonLayout.startAnimation(hideAnimation);
            }
            inputLayout.clearAnimation();
            inputLayout.setVisibility(View.VISIBLE);
            inputLayout.startAnimation(showAnimation);
        }
        updateEmotionControls();

        focusInput();
        // An open panel must not get the quick-speak prompt, so its timer is cancelled here and
        // restarted by hideInputPanel.
        removeHideRunnable();

        ivPayChat.setVisibility(canShowPayChat() ? View.VISIBLE : View.GONE);
        sendEmotionBtn.setVisibility(View.VISIBLE);
        chatInputTips.hideAllTips();
    }

    /**
     * ADJUST_RESIZE lets the window shrink for the keyboard, which is what makes dashboardLayout
     * report the height used for the emotion panel.
     */
    private void focusInput() {
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (inputEdit != null) {
            inputEdit.requestFocus();
            ScreenUtils.showKeyboard(activity, inputEdit);
        }
    }

    /**
     * Each call drops any earlier post and starts a new 1000 × 60 × 10 = 600000 ms (ten-minute)
     * wait, so the prompt only appears after ten minutes without a reschedule.
     */
    final void scheduleQuickSpeak() {
        if (!quickSpeakPending) {
            return;
        }
        handler.removeCallbacks(quickSpeakRunnable);
        handler.postDelayed(quickSpeakRunnable, 1000 * 60 * 10);
    }

    public ImageView getSendEmotionBtn() {
        return sendEmotionBtn;
    }

    public boolean isEmotionShown() {
        return mEmotionContainer != null && mEmotionContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * Besides closing the panel this resets the limiter's state and empties the text box.
     */
    public void clearInput() {
        hideInputPanel();
        chatInputTips.resetChatLimit();
        if (inputEdit != null) {
            inputEdit.setText("");
        }
    }

    @OnClick({2131296600, 2131297640, 2131297643, 2131297638, 2131298992, 2131298993, 2131298291, 2131297769,
            2131297777, 2131296512, 2131297479, 2131297480, 2131297567, 2131297568, 2131298292, 2131298368, 2131298374})
    public void onClick(View v) {
        // Every click handled here is ignored while recording.
        if (LiveRecordState.getInstance().getRecording()) {
            return;
        }
        switch (v.getId()) {
            case R.id.p_fullscreen_nn_room_btn_emoji:
            case R.id.nn_room_btn_emoji:
            case R.id.land_btn_emotion:
            case R.id.land_btn_threater_emotion:
                postEventId(8327);//点击表情
                // Emotion buttons from any layout open the input row with the emotion panel
                // instead of the keyboard, using the same fade logic as showInputPanel.
                configureInput(EditorInfo.IME_ACTION_SEND);

                if (emotionView != null && buttonLayout != null && inputLayout != null && mEmotionContainer != null) {
                    if (lowEnd) {
                        buttonLayout.setVisibility(View.GONE);
                        inputLayout.setVisibility(View.VISIBLE);
                    } else {
                        if (buttonLayout.getVisibility() == View.VISIBLE) {
                            buttonLayout.clearAnimation();
                            hideAnimation.setView(buttonLayout);
                            buttonLayout.startAnimation(hideAnimation);
                        }
                        inputLayout.clearAnimation();
                        inputLayout.setVisibility(View.VISIBLE);
                        inputLayout.startAnimation(showAnimation);
                    }
                    updateEmotionControls();

                    // The toggle button switches to the keyboard icon, and its tag records that
                    // the emotion panel is open for the send_emotion_btn branch.
                    setEmotionIcon(R.drawable.nn_fansgroup_show_keyboard_icon);
                    mEmotionContainer.setVisibility(View.VISIBLE);
                    emotionView.setVisibility(View.VISIBLE);
                    emotionView.reloadEmotions();

                    removeHideRunnable();
                    postEventId(8286);
                    ivPayChat.setVisibility(canShowPayChat() ? View.VISIBLE : View.GONE);
                    sendEmotionBtn.setVisibility(View.VISIBLE);
                }

                AppLogger.logEvent(
                        getActivity(),
                        "liveroom",
                        "fansgroup",
                        "emotions",
                        (Map) null);
                break;
            case R.id.chat_input_edit:
                focusInput();
                break;
            case R.id.iv_quick_speak_portrait:
            case R.id.iv_quick_speak_theater_landscape:
            case R.id.iv_quick_speak_landscape:
            case R.id.p_fullscreen_iv_quick_speak_portrait:
                // Debounce: with the last accepted click at 1000 ms, a click at 1300 ms (300 <
                // 500) is dropped and one at 1600 ms is accepted, since the stamp only moves on
                // accepted clicks.
                long now = System.currentTimeMillis();
                if ((now - lastQuickSpeakClick) < 500) {
                    return;
                }
                lastQuickSpeakClick = now;

                quickSpeakViewModel.loadQuickChats();
                postEventId(8320);

                AppLogger.logEvent(getActivity(), "liveroom", "fansgroup", "emotions", (Map) null);

                break;
            case R.id.btn_emotion_delete:
                emotionView.deleteText();
                break;
            case R.id.send_emotion_btn:
                postEventId(8327);//点击表情 emotion icon
                if (emotionView == null) {
                    return;
                }
                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                // The tag set by setEmotionIcon tells the state: the emotion icon means the panel
                // is closed, so this click opens it; the cast needs the tag that bindView sets up
                // front.
                boolean isShowKeyboard = ((int) sendEmotionBtn.getTag()) != R.drawable.nn_fansgroup_show_emotion_icon;
                if (!isShowKeyboard) {
                    setEmotionIcon(R.drawable.nn_fansgroup_show_keyboard_icon);
                    mEmotionContainer.setVisibility(View.VISIBLE);
                    emotionView.setVisibility(View.VISIBLE);
                    emotionView.reloadEmotions();

                    // The input row is made transparent while focus and keyboard are dropped and
                    // restored on the next handler pass, so the row is not drawn mid-change.
                    inputLayout.setAlpha(0);
                    clearInputFocus();
                    handler.post(() -> {
                        if (inputLayout != null) {
                            inputLayout.setAlpha(1.0f);
                        }
                    });

                    /**
                     * 主要是 Emotion 图标埋点 logger
                     * */
                    AppLogger.logEvent(getActivity(), "liveroom", "fansgroup", "emotions", (Map) null);
                } else {
                    // Switching back to the keyboard posts focusInput so it runs after the panel's
                    // visibility change.
                    setEmotionIcon(R.drawable.nn_fansgroup_show_emotion_icon);
                    mEmotionContainer.setVisibility(View.GONE);
                    handler.post(() -> {
                        focusInput();
                    });
                }
                removeHideRunnable();
                postEventId(8286);
                break;
            case R.id.send_chat_btn:
                sendChat();
                break;
            case R.id.nn_room_btn_entrance:
                postEventId(8372);//点击 fansgroup
                break;
            default:
                break;
        }
    }


    @Override
    public void onEventBusMainThread(EventWrapper wrapper) {
        // Events are ignored once the activity is no longer active.
        if (wrapper == null || !isActivityActive()) {
            return;
        }
        switch (wrapper.getEventCode()) {
            case 49153: {
                // Socket payload dispatched by its "cmd" field; only the local user's forbid and
                // unforbid messages produce a toast.
                JSONObject object = (JSONObject) wrapper.getData();
                String cmd = object.optString("cmd");
                if ("onForbidden".equalsIgnoreCase(cmd)) {///禁言
                    int userId = UserSession.getUserId();
                    final ForbidChatEntity forbidChatEntity = ForbidChatEntity.fromJson(object);
                    int forbidUserId = forbidChatEntity.userId;
                    int globalForbid = forbidChatEntity.globalForbid;
                    long forbidTime = forbidChatEntity.forbidTime;
                    // forbidTime is in seconds: 300 is shown as 5 minutes, 86400 as 1 day, 604800
                    // as 7 days, anything from 315360000 (3650 days) up as permanent, and other
                    // values with the generic text.
                    if (userId == forbidUserId) {
                        ///禁言
                        if (forbidTime == 300L) {
                            //您已被禁言5分钟
                            ToastUtils.showShortToast(
                                    getActivity(),
                                    String.format(getString4
                                                    (R.string.liveroom_receive_forbidden_min),
                                            5));
                        } else if (forbidTime == 86400L) {
                            ///您已被禁言1天
                            ToastUtils.showShortToast(
                                    getActivity(),
                                    String.format(getString4(
                                            R.string.liveroom_receive_forbidden_day),
                                            1));
                        } else if (forbidTime == 604800L) {
                            ///您已被禁言7天
                            ToastUtils.showShortToast(
                                    getActivity(),
                                    String.format(getString4(
                                            R.string.liveroom_receive_forbidden_day),
                                            7));
                        } else if (forbidTime >= 315360000L) {
                            //您已被永久禁言
                            ToastUtils.showToast(
                                    getActivity(),
                                    R.string.liveroom_receive_forbidden_forever,
                                    Toast.LENGTH_LONG);
                        } else {
                            ToastUtils.showToast(
                                    getActivity(),
                                    R.string.liveroom_receive_forbidden,
                                    Toast.LENGTH_LONG);
                        }
                    }
                } else if ("onCancelForbidden".equalsIgnoreCase(cmd)) {//解禁
                    int userId = UserSession.getUserId();
                    RoomUserEntity roomUserEntity = RoomUserEntity.fromJson(object);
                    if (userId == roomUserEntity.userId) {
                        //您已被解禁
                        ToastUtils.showToast(
                                getActivity(),
                                R.string.liveroom_receive_unforbidden,
                                Toast.LENGTH_LONG);
                    }
                } else if ("runCmdNotify".equalsIgnoreCase(cmd)) {

                    String runCmd = object.optString("runCmd");
                    int type = object.optInt("type");
                    JSONObject subJson = object.optJSONObject("runBody");

                    // A missing runBody ends the whole handler, not just this branch.
                    if (subJson == null) {
                        return;
                    }

                    // Only type 3 with this runCmd updates the chat-setting tips.
                    if (type == 3 && "on_live_room_setting_change".equals(runCmd)) {
                        chatInputTips.onRoomChatSettingChanged(OnRoomChatSettingChangeEntity.fromJson(subJson));
                    }
                }
                break;
            }
            case 8207:
            case 8223:
            {
                // Besides hiding the panel, clearing every handler message drops the quick-speak
                // timer, the snack-bar hide and any pending alpha or focus posts.
                dismissDialog();
                hideInputPanel();

                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                break;
            }
            case 8251: {
                // setButtonVisibility applies the landscape and chatMode rule, so 8253, 8254 and
                // 8217 can still leave the row hidden.
                setButtonVisibility(View.GONE);
            }
            break;
            case 8253: {
                setButtonVisibility(View.VISIBLE);
            }
            break;
            case 8254:
            case 8217: {
                setButtonVisibility(View.VISIBLE);
                break;
            }
            case 8195: {
                // Both timers are cancelled and the panel closed before the layout is rebuilt for
                // the current orientation.
                handler.removeCallbacks(quickSpeakRunnable);
                handler.removeCallbacks(hideSnackRunnable);
                hideInputPanel();

                boolean isLandscape = isLandscape();

                setButtonVisibility(!isLandscape ? View.VISIBLE : View.GONE);

                // Loads the keyboard height stored for the current orientation, which
                // updateEmotionControls then applies to the panel.
                keyboardHeight = (Integer) CommonUtils.getPreference(getActivity(),
                        isLandscape ? "KEY_KEYBOARD_LANDSCAPE_HEIGHT" : "SP_KEY_KEYBOARD_HEIGHT", 0);

                dismissDialog();

                hideSnackBars(false);

                updateEmotionControls();
                // Runs after the reset so the quick-speak countdown starts fresh from here.
                scheduleQuickSpeak();
                chatInputTips.refreshAllTips();
                break;
            }
            case 8290:
            case 8289: {
                if (isEmotionShown() && emotionView != null) {
                    emotionView.reloadEmotions();
                }
                break;
            }
            case 8362: {
                openChatInput();
                break;
            }
            case 8305: {
                // A non-zero chatMode, or recording, hides the button row; setButtonVisibility
                // also reads chatMode, so it is assigned first.
                int mode = (int) wrapper.getData();
                chatMode = mode;
                boolean visible = true;
                if (chatMode != 0 || LiveRecordState.getInstance().getRecording()) {
                    visible = false;
                }
                setButtonVisibility(visible ? View.VISIBLE : View.GONE);
                break;
            }
            case 8303: {
                int id = (int) wrapper.getData();
                // Only the two landscape chat button ids open the input.
                if (R.id.btn_liveroom_landscape_chat == id || R.id.land_btn_chat_input == id) {
                    openChatInput();
                }

                break;
            }
            case 8270: {
                String user = (String) wrapper.getData();
                // Mentions are ignored during playback and in locked landscape.
                if (PlaybackController.getInstance().isActive()) {
                    return;
                }

                boolean screenLocked = OrientationSettings.getInstance().isScreenLocked();
                boolean isLandscape = isLandscape();

                if (isLandscape && screenLocked) {
                    return;
                }

                if (CommonUtils.isNotEmpty(user)) {
                    configureInput(EditorInfo.IME_ACTION_SEND);
                    showInputPanel();

                    // The mention is appended to whatever is typed, e.g. "hi" and user "bob" give
                    // "hi@bob ", with the cursor placed after the trailing space.
                    String msg = inputEdit.getText().toString() + "@" + user + " ";
                    inputEdit.setText(msg);
                    inputEdit.setSelection(msg.length());
                }
                break;
            }
            case 8321: {
                if (layoutForQuickSpeak != null && !isModeTwo() && !isModeOne()) {
                    layoutForQuickSpeak.setVisibility(View.VISIBLE);
                }
                if (mThreaterChatInputLayout != null && isModeTwo()) {
                    mThreaterChatInputLayout.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 8324: {
                if (layoutForQuickSpeak != null && !isModeTwo() && !isModeOne()) {
                    layoutForQuickSpeak.setVisibility(View.INVISIBLE);
                }
                if (mThreaterChatInputLayout != null && isModeTwo()) {
                    mThreaterChatInputLayout.setVisibility(View.INVISIBLE);
                }
                break;
            }
            case 45097:
                dismissDialog();
                hideSnackBars(true);

                break;
            case 8278: {
                String content = (String) wrapper.getData();
                if (inputEdit == null || TextUtils.isEmpty(content)) {
                    return;
                }

                // sendMessage reads the edit box, so the content is put there first; source 3
                // sends only when logged in, like typed text.
                inputEdit.setText(content);
                sendMessage(3);

                break;
            }
            case 8211: {
                if (isActivityActive()) {
                    // The payload turns quick-speak off while true and schedules it again when
                    // false.
                    boolean listening = (boolean) wrapper.getData();

                    if (listening) {
                        removeHideRunnable();
                    } else {
                        scheduleQuickSpeak();
                    }
                }
                break;
            }
            case 8365:
                hideInputPanel();
                break;
            case 8367: {
                // Paid message path, checked in order: rate limit, then the follow requirement for
                // non-owners, then the 120-character limit; only a message passing all three is
                // sent.
                SendPayMsgEntity sendEntity = (SendPayMsgEntity) wrapper.getData();
                if (sendEntity == null || sendEntity.config == null) {
                    return;
                }

                String message = sendEntity.message;
                if (TextUtils.isEmpty(message)) {
                    return;
                }

                // Owner is true when a float window is shown or active or the user id equals
                // getRoomMode(); the ternary wraps the whole OR chain.
                boolean isLiveRoomOwner = isFloatWindowShown() || isFloatWindowActive() || UserSession.getUserId() == getRoomMode() ? true : false;

                if (chatInputTips.getChatLimiter().isRateLimited(isLiveRoomOwner)) {
                    ToastUtils.showToast(getActivity(), R.string.liveroom_socket_chat_too_often, Toast.LENGTH_SHORT);
                } else if (!isLiveRoomOwner && chatInputTips.getChatLimiter().isChatLimited() && !isFollowing()) {
                    ToastUtils.showLongToast(
                            getActivity(),
                            getString4(R.string.liveroom_black_list_follow_limit));
                } else {
                    if (message.length() > 120) {
                        ToastUtils.showToast(
                                getActivity(), R.string.liveroom_chat_msg_too_long, Toast.LENGTH_SHORT);
                    } else {
                        int roomId = getRoomMode();
                        String name = UserSession.getLoginName();
                        String portrait = UserSession.getAvatar();
                        // The paid message is sent with the trimmed text, while the length check
                        // above used the untrimmed message.
                        String content = CommonUtils.trimText(message);

                        PayChatConfigEntity.BaseConfig.PayChatConfigItem config = sendEntity.config;
                        int payType = config.level;//消耗的币的档位
                        int consumeCoins = config.coins;//消耗的币的数量
                        long duration = config.sticky_time;//消息在直播间的展示时间
                        int effect = config.emotion;//特效播放的情绪，数字

                        int fansGroupId = FansGroupStore.getInstance().getFansGroupType();

                        // roomId is passed in both the room and anchor positions with "*" as the
                        // target, matching the plain sendMsg calls; the config's level, coins,
                        // sticky time and emotion go along with the message.
                        RoomSocketManager.getInstance().sendPayMsg(
                                roomId,
                                name,
                                portrait,
                                roomId,
                                "*",
                                content,
                                fansGroupId,
                                payType,
                                consumeCoins,
                                duration,
                                effect,
                                new PayChatSendCallback(message, roomId, name, roomId, "*", content));
                    }
                }
                break;
            }
            case 8377: {
                hideSnackBars(false);
                break;
            }
            case 8379: {
                if (PlaybackController.getInstance().isActive()) {
                    hideSnackBars(false);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * The flag is passed to each controller; false is used where the bars must vanish at once,
     * true from hideSnackRunnable and event 45097.
     */
    void hideSnackBars(boolean animate) {
        if (gameSnackBar != null) {
            gameSnackBar.hide(animate);
        }
        if (landscapeSnackBar != null) {
            landscapeSnackBar.hide(animate);
        }
        if (snakeBarController != null) {
            snakeBarController.scheduleDismiss(animate);
        }
        if (snackBarController != null) {
            snackBarController.hideDelayed(animate);
        }
    }

    /**
     * The quick_chat send event is logged only for source 1; the comment event is logged for every
     * successful send.
     */
    private void logQuickChatSend(int type) {
        if (type == 1) {
            AppLogger.logEvent(
                    getActivity(),
                    null,
                    "liveroom",
                    "quick_chat",
                    "send",
                    null,
                    null);
        }
        AppHelper.AppInitHelper.logAppsFlyerEvent("comment", null);
    }

    /**
     * Every open path makes the editor single-line plain text without the full-screen extract UI,
     * so the IME action key reaches the listener.
     */
    private void configureInput(int ime) {
        if (inputEdit != null) {
            inputEdit.setImeOptions(ime | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
            inputEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            inputEdit.setSingleLine(true);
        }
    }

    /**
     * Shared send path; source 1 may send without login, sources 2 and 3 send a logged-out user to
     * login and close the panel.
     */
    final void sendMessage(int source) {
        String text = inputEdit.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }

        if (!UserSession.isLoggedIn() && source != 1) {
            LoginActivity.startLogin(getActivity());
            hideInputPanel();
            return;
        }

        // Same owner rule as the paid path; it lets canSendChat relax limits for owners.
        boolean isLiveRoomOwner = isFloatWindowShown() || isFloatWindowActive() || UserSession.getUserId() == getRoomMode() ? true : false;

        if (!chatInputTips.canSendChat(isLiveRoomOwner)) {
            return;
        }

        // A second trim by CommonUtils.trimText can empty the text, e.g. if it removes more than
        // whitespace, hence the repeated empty check.
        String newText = CommonUtils.trimText(text);
        if (TextUtils.isEmpty(newText)) {
            return;
        }

        // recordMessage runs before the length check, so a message over 120 characters that is then
        // rejected still counts toward the limiter.
        chatInputTips.getChatLimiter().recordMessage(newText);

        if (newText.length() > 120) {
            ToastUtils.showToast(
                    getActivity(), R.string.liveroom_chat_msg_too_long, Toast.LENGTH_SHORT);
            return;
        }

        int roomId = getRoomMode();
        String name = UserSession.getLoginName();
        String portrait = UserSession.getAvatar();

        int fansGroupId = FansGroupStore.getInstance().getFansGroupType();

        // A logged-out sender, which only source 1 allows, is sent under the guest name; the
        // callback still receives the session login name.
        if (UserSession.isLoggedIn()) {
            RoomSocketManager.getInstance().sendMsg(
                    roomId,
                    name,
                    portrait,
                    roomId,
                    "*",
                    newText,
                    fansGroupId,
                    new ChatSendCallback(source, text, roomId, name, roomId, "*", newText));
        } else {
            String guestName = GuestInfoManager.getInstance().getGuestName();
            RoomSocketManager.getInstance().sendMsg(
                    roomId,
                    guestName,
                    portrait,
                    roomId,
                    "*",
                    newText,
                    fansGroupId,
                    new ChatSendCallback(source, text, roomId, name, roomId, "*", newText));
        }
        // The panel closes right after the send request, before the callback reports a result.
        hideInputPanel();
    }

    /**
     * The tag mirrors the icon so onClick can tell from the button which state the emotion panel
     * is in.
     */
    final void setEmotionIcon(int resId) {
        if (sendEmotionBtn != null) {
            sendEmotionBtn.setImageResource(resId);
            sendEmotionBtn.setTag(resId);
        }
    }

    /**
     * Every mode change here also keeps the soft input hidden by default; the keyboard appears
     * only through ScreenUtils.showKeyboard.
     */
    private void setSoftInputMode(int adjustFlag) {
        getActivity().getWindow().setSoftInputMode(adjustFlag | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Landscape or non-zero chatMode always forces the row GONE and hides snack bars, whatever
     * visibility was asked for.
     */
    private void setButtonVisibility(int visibility) {
        if (buttonLayout != null) {
            //横屏或 chatMode 非 0 时不显示
            if (isLandscape() || chatMode != 0) {
                buttonLayout.setVisibility(View.GONE);
                hideSnackBars(false);
            } else {
                buttonLayout.setVisibility(visibility);
            }
        }
    }

    @Override
    public void unbindView() {
        // Dialog, snack bars and handler posts are cleared before super.unbindView releases the
        // views they refer to.
        dismissDialog();
        hideSnackBars(false);
        handler.removeCallbacksAndMessages(null);
        super.unbindView();
    }

    /**
     * 快速发言列表加载完成后，按当前屏幕模式显示
     */
    static void showQuickSpeak(GameRoomChatInputDelegate delegate, List list) {
        // Needs the three main containers bound; otherwise the list is dropped and
        // quickSpeakPending stays set.
        if (delegate.mPortraitChatContainer != null && delegate.mFullModeChatInputLayout != null
                && delegate.mThreaterChatInputLayout != null) {
            delegate.quickSpeakPending = false;
            QuickSpeakRoomRecord.recordRoom(delegate.getRoomMode());
            // The anchor is picked by mode: landscape uses the full-mode row or, in mode two, the
            // theater background; portrait full-screen display and normal portrait use their own
            // chat rows.
            if (delegate.isLandscape()) {
                if (!delegate.isModeTwo()) {
                    // Posting to the anchor view runs the snack bar on the UI thread after current
                    // work.
                    delegate.mFullModeChatInputLayout.post(new ShowLandscapeGameSnackBar(delegate, list));
                } else {
                    delegate.mThreaterChatInputLayoutBg.post(new ShowLandscapeThreatSnackBar(delegate, list));
                }
            } else if (delegate.isPortraitDisplayed()) {
                delegate.mPortraitFullScreenChatInputLayout.post(new ShowPortraitFullScreenSnackBar(delegate, list));
            } else {
                delegate.mPortraitChatContainer.post(new ShowPortraitChatSnackBar(delegate, list));
            }
        }
    }

    @Override
    public void bindView(View rootView) {
        // super.bindView binds the annotated views, so everything below relies on it running
        // first.
        super.bindView(rootView);

        chatInputTips.bindView(rootView);

        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setButtonVisibility(View.VISIBLE);
        inputLayout.setVisibility(View.GONE);
        inputLayout.setOnClickListener(null);
        // dashboardLayout reports resize state and height; state -2 is treated as keyboard shown.
        dashboardLayout.setListener((state, height) -> {
            if (!isActivityActive()) {
                return;
            }

            boolean showKeyboard = state == -2;
            if (state == -2) {
                // A new keyboard height is stored under the key for the current orientation and
                // applied to the emotion panel immediately.
                if (height != keyboardHeight) {
                    keyboardHeight = height;
                    CommonUtils.putPreference(GameRoomChatInputDelegate.this.getActivity(),
                            isLandscape() ? "KEY_KEYBOARD_LANDSCAPE_HEIGHT" : "SP_KEY_KEYBOARD_HEIGHT", height);
                    updateEmotionLayout();
                }
            } else if (!isLandscape() || height == 0) {
                if (!ScreenUtils.isKeyboardShown(getActivity()) && !isEmotionShown()) {
                    inputLayout.setVisibility(View.GONE);
                    setButtonVisibility(View.VISIBLE);
                }
                if (autoRotatePending) {
                    autoRotatePending = false;
                    if (isLandscape()) {
                        OrientationSettings.getInstance().setAutoRotateEnabled(true);
                    }
                }
                // With the emotion panel still open, the toggle keeps the keyboard icon so its tag
                // stays in step with mEmotionContainer.
                if (isEmotionShown()) {
                    setEmotionIcon(R.drawable.nn_fansgroup_show_keyboard_icon);
                }
            }

            // Each resize report is passed on as event 8212 with the keyboard flag and height.
            postEvent(new EventWrapper<Boolean>(8212, showKeyboard, height));

        });
        // The filter allows 121 characters, one more than maxChatLength, so text can pass 120 and
        // trigger limitInputLength's truncation and message.
        inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(120 + 1)});
        inputEdit.setSingleLine();
        inputEdit.setOnFocusChangeListener(new EmotionFocusListener(this));
        inputEdit.setPasteListener(new ChatInputPasteListener(this));
        inputEdit.addTextChangedListener(new EmotionTextWatcher(this));
        // The send or done action, or an Enter key event, goes through sendChat and its limiter;
        // returning true consumes the action.
        inputEdit.setOnEditorActionListener((v, actionId, event) -> {
            if ((actionId == EditorInfo.IME_ACTION_SEND)
                    || (actionId == EditorInfo.IME_ACTION_DONE)
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                sendChat();
                return true;
            } else {
                return false;
            }
        });

        // A touch-down above the top of the visible input row closes the panel and consumes the
        // touch; a top of 0 or less is not trusted as a position.
        touchView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (inputLayout != null && inputLayout.isShown()) {
                    int[] location = new int[2];
                    inputLayout.getLocationInWindow(location);
                    if (location[1] > 0 && event.getRawY() < location[1]) {
                        hideInputPanel();
                        return true;
                    }
                }
            }
            return false;
        });

        // The animations are built here instead of in the constructor, so hide and show paths that
        // use them need bindView to have run.
        hideAnimation = new ViewAlphaAnimation(1, 0);
        hideAnimation.setDuration(50);

        hideAnimation.setAnimationListener(new HideAnimationListener(this));
        showAnimation = new AlphaAnimation(0, 1);
        showAnimation.setDuration(50);

        // Sets the initial icon and tag that the send_emotion_btn branch casts to int.
        setEmotionIcon(R.drawable.nn_fansgroup_show_emotion_icon);

        // The emotion callback closes the panel and, when the room's user entity has a positive
        // user_id, calls LoginSubscribeHelper with getRoomMode().
        emotionView.attach(inputEdit, emotion -> {
            hideInputPanel();
            UserEntity userEntity = getUserEntity();
            int roomId = userEntity != null ? userEntity.user_id : 0;
            if (roomId > 0) {
                LoginSubscribeHelper.loginAndSubscribe(getActivity(), getRoomMode());
            }
        });

        chat_tv.setOnClickListener(v -> {
            openChatInput();
        });

        fullScreenChatTv.setOnClickListener(v -> {
            openChatInput();
        });

        // chatMode is reset to 0 on each bind, so the bottom buttons start visible in portrait.
        chatMode = 0;

        quickSpeakViewModel.loadQuickChats();
        ThreadPools.getIoPool().execute(new RefreshEmotionRunnable(this));
    }

    /**
     * 输入超过 maxChatLength 时截断并提示
     */
    static void limitInputLength(GameRoomChatInputDelegate delegate, Editable editable) {
        // Truncates to the first 120 characters and rebuilds emotion spans at 1.4 times the line
        // height, e.g. 40 px lines give 56 px emotions, then moves the cursor to the end and shows
        // the too-long message.
        delegate.maxChatLength = 120;
        String text = editable.toString();
        if (text.length() > delegate.maxChatLength) {
            SpannableBuilder content = EmotionHelper.toSpannableFiltered(delegate.getActivity(),
                    text.substring(0, delegate.maxChatLength), (int) (delegate.inputEdit.getLineHeight() * 1.4),
                    FansGroupStore.getInstance().getFansGroupType(), delegate.getRoomMode() == UserSession.getUserId(),
                    false, EmotionListManager.INSTANCE.getAllEmotions());
            delegate.inputEdit.setText(content);
            PasteEditText inputEdit = delegate.inputEdit;
            inputEdit.setSelection(inputEdit.getText().length());
            delegate.showLoading(delegate.getString4(R.string.liveroom_chat_msg_too_long));
        }
    }

    /**
     * Static twin of setSoftInputMode for code that holds only a delegate reference.
     */
    static void applySoftInputMode(GameRoomChatInputDelegate delegate, int adjustFlag) {
        delegate.getActivity().getWindow().setSoftInputMode(adjustFlag | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Back is consumed only while the emotion panel is open; otherwise false lets the activity
     * handle it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //如果表情显示，就隐藏掉输入框
            if (isEmotionShown()) {
                hideInputPanel();
                return true;
            }
        }
        return false;
    }

    Runnable hideSnackRunnable = new Runnable() {
        @Override
        public void run() {
            hideSnackBars(true);
        }
    };

    /**
     * Logs "1" when rst is 0 and "0" otherwise, keyed by room id.
     */
    private void logSendResult(JSONObject response, int roomId) {
        if (0 == response.optInt("rst")) {
            AppLogger.logShowDone(
                    getActivity(),
                    String.valueOf(roomId),
                    null,
                    "",
                    "1");
        } else {
            AppLogger.logShowDone(
                    getActivity(), String.valueOf(roomId),
                    null,
                    "",
                    "0");
        }
    }

    /**
     * Shows the server's desc with the code appended, e.g. desc "x" and rst 7 give "x[7]"; without
     * desc the generic failure text is used with the same suffix.
     */
    private void showSendError(JSONObject response) {
        int errorCode = response.optInt("rst");
        String errorDesc = response.optString("desc");
        if (CommonUtils.isNotEmpty(errorDesc)) {
            ToastUtils.showLongToast(getActivity(), errorDesc + "[" + errorCode + "]");
        } else {
            String errorMsg =
                    getString4(R.string.liveroom_socket_failed_to_send_message)
                            + "["
                            + errorCode
                            + "]";
            ToastUtils.showLongToast(getActivity(), errorMsg);
        }
    }

    int maxChatLength = 120;

    /**
     * Result handler for plain sends; only the sent text, source and room id are kept from the
     * constructor arguments.
     */
    private class ChatSendCallback extends ResponseCallback {
        private int sendType;
        private String text;
        private int roomId;

        public ChatSendCallback(int sendType, String oText, int roomId, String sender, int anchorid, String sendTo, String newText) {
            this.text = newText;
            this.sendType = sendType;
            this.roomId = roomId;
        }

        @Override
        public void onResponse(JSONObject response) {
            int rst = response.optInt("rst");
            // On success the sent text is posted as event 8279, the box is cleared, the limiter
            // records the text and the source decides which send events are logged.
            if (rst == 0) {//发送成功
                postEvent(new EventWrapper<Object>(8279, text));
                if (inputEdit != null) {
                    inputEdit.setText("");
                }

                chatInputTips.getChatLimiter().recordMessage(text);

                logQuickChatSend(sendType);
            } else {
                showSendError(response);
            }

            // Only failures reach logSendResult here, so from this path it always logs "0".
            if (rst != 0) {
                logSendResult(response, roomId);
            }

        }
    }

    /**
     * Result handler for paid sends; only the trimmed text is kept.
     */
    private class PayChatSendCallback extends ResponseCallback {
        private String text;

        public PayChatSendCallback(String oText, int roomId, String sender, int anchorid, String sendTo, String newText) {

            this.text = newText;
        }

        @Override
        public void onResponse(JSONObject response) {

            int rst = response.optInt("rst");
            if (rst == 0) {//发送成功
                postEvent(new EventWrapper<Object>(8279, text));

                chatInputTips.getChatLimiter().recordMessage(text);

                postEventId(8368);

                // Missing fields read as 0 through optLong and optInt.
                long availableBalance = response.optLong("available_balance");//用户剩余金币
                int isLevelUp = response.optInt("is_level_up");//是否升级了
                int newLevel = response.optInt("new_level");//新等级
                int oldLevel = response.optInt("old_level");

                // The session balance is overwritten with the server value and broadcast as event
                // 8202 so other views can refresh.
                UserSession.currentUser.available_account = availableBalance;
                postEvent(new EventWrapper<Long>(8202, availableBalance));

                // A level-up event needs the flag 1, both levels positive and a rise, e.g. 3 to 4
                // posts 8216 while 0 to 4 or 4 to 4 does not.
                if (isLevelUp == 1 && oldLevel > 0 && newLevel > 0 && newLevel > oldLevel) {
                    LevelUpInfo info = new LevelUpInfo(oldLevel, newLevel);
                    EventBus.getDefault().post(new EventWrapper<>(8216, info));
                }
                showLoading(getActivity().getStringById(R.string.pay_chat_send_success));

            } else {
                showSendError(response);
            }
        }
    }
}
