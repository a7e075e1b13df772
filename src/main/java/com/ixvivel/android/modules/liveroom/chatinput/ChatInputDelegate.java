/*
 * Drives the live room's chat input. It switches the bottom area between a row of buttons and a
 * text input, which pairs with either the soft keyboard or an emotion panel, and it sends the
 * typed text over the room socket. Clicks, event-bus events and keyboard height reports all lead
 * into showInputLayout and showButtonLayout. These swap the two layouts, move the public chat
 * view's bottom margin, and stop or restart the quick-chat timer. The last measured keyboard
 * height is kept in shared preferences and sizes the emotion panel so it can take the keyboard's
 * place. Sending goes through sendChatMessage, which checks login, the rate limiter held by
 * ChatInputTips, the text filter and the length limit before handing a SendMessageCallback to the
 * room socket.
 */
package com.ixvivel.android.modules.liveroom.chatinput;

import android.app.Dialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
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
import com.ixvivel.android.common.helper.ViewAlphaAnimation;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.common.helper.device.DevicePerformance;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.common.view.PasteEditText;
import com.ixvivel.android.common.view.ResizeLayout;
import com.ixvivel.android.modules.live_record.LiveRecordState;
import com.ixvivel.android.modules.liveroom.LiveRoomActivity;
import com.ixvivel.android.modules.liveroom.LiveRoomDelegate;
import com.ixvivel.android.modules.liveroom.OrientationSettings;
import com.ixvivel.android.modules.liveroom.chatinput.emotion.EmotionHelper;
import com.ixvivel.android.modules.liveroom.chatinput.emotion.EmotionView;
import com.ixvivel.android.modules.liveroom.landscape.FullScreenHelper;
import com.ixvivel.android.modules.liveroom.publicchat.PublicChatDelegate;
import com.ixvivel.android.modules.liveroom.quick_speak.QuickSpeakRoomRecord;
import com.ixvivel.android.modules.liveroom.quick_speak.QuickSpeakViewModel;
import com.ixvivel.android.modules.liveroom.quick_speak.snake_bar_dialog.SnackBarManager;
import com.ixvivel.android.modules.liveroom.subscribe.login.LoginSubscribeHelper;
import com.ixvivel.android.modules.login.LoginActivity;
import com.ixvivel.android.websocket.room_im.entity.ForbidChatEntity;
import com.ixvivel.android.websocket.room_im.entity.OnRoomChatSettingChangeEntity;
import com.ixvivel.android.websocket.room_im.entity.RoomUserEntity;

import app.download.ThreadPools;
import app.analytics.AppLogger;
import app.util.CommonUtils;
import app.util.text.span.SpannableBuilder;
import app.chat.protocol.ResponseCallback;
import websocket.RoomSocketManager;
import app.session.UserSession;

import org.json.JSONObject;

public class ChatInputDelegate extends LiveRoomDelegate {

    @BindView(R.id.chat_input_edit)
    PasteEditText inputEdit;

    @BindView(R.id.send_chat_btn)
    TextView sendBtn;

    @BindView(R.id.rl_emotion_container)
    RelativeLayout mEmotionContainer;
    @BindView(R.id.rl_emotion_control)
    RelativeLayout mEmotionControlContainer;
    @BindView(R.id.live_bottom_button_layout)
    RelativeLayout buttonLayout;
    @BindView(R.id.live_touch_view)
    View touchView;
    @BindView(R.id.chat_input_image)
    RelativeLayout chat_input_image;

    @BindView(R.id.send_emotion_btn)
    ImageView sendEmotionBtn;

    @BindView(R.id.btn_emotion_delete)
    ImageView mEmotionDelete;

    @BindView(R.id.live_bottom_input_layout)
    View inputLayout;
    @BindView(R.id.live_input_bar_layout)
    View inputBarLayout;

    @BindView(R.id.dashboard_layout)
    ResizeLayout dashboardLayout;
    @BindView(R.id.nn_live_room_layout_interact)
    ViewGroup interactLayout;
    @BindView(R.id.nn_live_room_layout_roominfo)
    ViewGroup roomInfoLayout;
    @BindView(R.id.coordinator_dialog)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.emotionView)
    EmotionView emotionView;
    @BindView(R.id.top_btn)
    View topBtn;

    /**
     * Only scheduleHide is called on it here, always behind a null check.
     */
    SnackBarManager snackBarDialog;
    /**
     * Dismissed on several events and in unbindView, and only while it is showing.
     */
    private Dialog dialog;
    /**
     * Set from DevicePerformance.isLowEnd in the constructor, not from orientation; when true the
     * layouts swap without fade animations, while orientation checks go through isLandscape().
     */
    private boolean landscape = false;
    /**
     * Switched by events 8240 and 8241; only read in landscape orientation, where false keeps the
     * button bar hidden when the input closes.
     */
    private boolean chatEnabled = true;
    /**
     * Upper bound on the filtered message length in sendChatMessage; truncateLongInput sets it
     * back to CHAT_MAX_LENGTH_NONMEMBER on every call.
     */
    private int maxMessageLength = CHAT_MAX_LENGTH_NONMEMBER;

    private boolean pendingKeyboardClose = false;
    /**
     * Carries only quickChatRunnable here; unbindView clears all of its callbacks.
     */
    private WeakHandler handler = new WeakHandler();

    /**
     * Fade-out used on whichever layout is leaving; setView retargets it before each start, so one
     * instance serves both bars. Both animations are built in bindView, so the show and hide paths
     * need bindView to have run.
     */
    ViewAlphaAnimation inputAnimation;
    private AlphaAnimation fadeInAnimation;

    /**
     * Follows the page visibility sent with event 8197; when it turns false the snack bar is
     * hidden.
     */
    private boolean isPageVisible = true;
    boolean flagV = true;
    boolean flagW = false;

    /**
     * Gate for the quick-chat timer: scheduling does nothing while it is false, and the runnable
     * clears it when it fires.
     */
    boolean quickChatPending = false;
    /** Set by a paste; the text watcher renders the pasted emotions once and clears it. */
    boolean pastePending = false;
    /**
     * 46 dp in pixels; the public chat view's bottom margin while only the button bar shows.
     */
    int baseBottomMargin;
    boolean isKeyboardVisible;

    private PublicChatDelegate publicChatDelegate;

    /**
     * Last measured keyboard height in pixels, loaded from and saved to preferences under
     * SP_KEY_KEYBOARD_HEIGHT; 0 means none was measured, which updateEmotionLayout replaces with
     * the minimum panel height.
     */
    private int keyboardHeight;
    /**
     * Public chat margin while the input is open: base plus keyboard height, e.g. a 138 px base
     * and an 800 px keyboard give 938.
     */
    private int totalBottomMargin;
    /**
     * Minimum emotion panel height, taken as the keyboard height until a real one is measured.
     */
    private int emotionMinHeight;

    /**
     * Holds the chat rate limiter and the room chat settings; its views are bound in bindView.
     */
    ChatInputTips chatController;

    public ChatInputDelegate(BaseActivity activity, PublicChatDelegate delegate) {
        super(activity);
        new Runnable() {
            @Override
            public void run() {
                hideSnackBarDialog();
            }
        };
        // The quick-chat list is observed with the activity as lifecycle owner, so delivery
        // follows the activity's lifecycle.
        quickSpeakViewModel = ViewModelProviders.of(activity).get(QuickSpeakViewModel.class);
        quickSpeakViewModel.getQuickChatList().observe(activity, new ChatInputObserver(this));
        landscape = DevicePerformance.isLowEnd(activity);

        emotionMinHeight = (int)activity.getResources().getDimension(R.dimen.liveroom_input_emoticon_min_height);
        // 46 dp converted to pixels, e.g. 138 px at density 3.
        baseBottomMargin = ScreenUtils.dp2px(getActivity(), 46.0f);
        // Reading the saved height lets the emotion panel be sized before the keyboard has opened
        // in this session.
        keyboardHeight = (int) CommonUtils.getSpValue(activity, "SP_KEY_KEYBOARD_HEIGHT", 0);
        totalBottomMargin = baseBottomMargin + keyboardHeight;

        chatController = new ChatInputTips(activity, false);
        publicChatDelegate = delegate;
    }

    /**
     * Sizes the emotion panel to the keyboard's footprint so switching between them leaves the
     * input bar in place. The container's layout params must be LinearLayout ones and the emotion
     * view's RelativeLayout ones, or the casts throw.
     */
    private void updateEmotionLayout() {
        if (mEmotionContainer != null && emotionView != null) {
            // With no measured height, the orientation-specific minimum becomes keyboardHeight
            // itself, so later margins use it too.
            if (keyboardHeight == 0) {
                emotionMinHeight = isLandscape() ?
                        (int)getActivity().getResources().getDimension(R.dimen.liveroom_input_emoticon_min_landscape_height) :
                        (int)getActivity().getResources().getDimension(R.dimen.liveroom_input_emoticon_min_height);
                keyboardHeight = emotionMinHeight;
            }
            int navBarHeight = 0;
            if (ScreenUtils.hasNavigationBar(getActivity())) {
                navBarHeight = ScreenUtils.getNavigationBarHeight(getActivity());
            }
            LinearLayout.LayoutParams rlParams = (LinearLayout.LayoutParams)mEmotionContainer.getLayoutParams();
            // The navigation bar height is taken off, e.g. an 800 px keyboard with a 120 px bar
            // gives a 680 px panel.
            rlParams.height = keyboardHeight - navBarHeight;
            rlParams.width = ScreenUtils.getScreenWidth(getActivity());
            mEmotionContainer.setLayoutParams(rlParams);

            RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams) emotionView.getLayoutParams();
            // The inner view copies the container's height so the emotions fill it.
            rParams.height = rlParams.height;
            emotionView.setLayoutParams(rParams);
        }
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Returns null unless the hosting activity is a LiveRoomActivity.
     */
    private FullScreenHelper getLandscapeDelegate() {
        FullScreenHelper landscapeController = null;
        if (this.activity instanceof LiveRoomActivity) {
            landscapeController = ((LiveRoomActivity) this.activity).getLandscapeController();
        }
        return landscapeController;
    }

    @OnClick({2131296855, 2131296512, 2131297636, 2131299404, 2131296600, 2131298992, 2131296528, 2131298993,
            2131297479, 2131297567})
    public void onClick(View v) {
        // Every click handled here is ignored while a recording is in progress.
        if (LiveRecordState.getInstance().getRecording()) return;
        switch(v.getId()) {
            case R.id.send_chat_btn:
                sendFromButton();
                break;
            case R.id.tv_chat_input:
                showInputLayout();
                // The log carries the room mode and, when a room user is known, its live_type and
                // live_subtype as strings.
                UserEntity userEntity2 = this.getUserEntity();
                String uId2 = null;
                String mode2 = null;
                if (userEntity2 != null ) {
                    uId2 = String.valueOf(userEntity2.live_type);
                    mode2 = String.valueOf(userEntity2.live_subtype);
                }
                AppLogger.logLiveEvent(getActivity(), String.valueOf(getRoomMode()), "liveroom", "chat_btn_click", null, null, String.valueOf(getRoomMode()), uId2, mode2);
                break;
            // Opens the input bar with the emotion panel in place of the keyboard; no keyboard is
            // requested on this path.
            case R.id.emotion_btn:
                postEventId(8327);
                // All four views must be bound, otherwise nothing changes but the log below still
                // runs.
                if (emotionView != null && buttonLayout != null && inputLayout != null && mEmotionContainer != null) {
                    // Low-end path swaps visibilities at once; otherwise the button bar fades out
                    // only if it is showing, and the input bar fades in.
                    if (landscape) {
                        buttonLayout.setVisibility(View.GONE);
                        inputLayout.setVisibility(View.VISIBLE);
                    } else {
                        if (buttonLayout.getVisibility() == View.VISIBLE) {
                            buttonLayout.clearAnimation();
                            inputAnimation.setView(buttonLayout);
                            buttonLayout.startAnimation(inputAnimation);
                        }

                        inputLayout.clearAnimation();
                        inputLayout.setVisibility(View.VISIBLE);
                        inputLayout.startAnimation(fadeInAnimation);
                    }

                    if (roomInfoLayout != null) {
                        roomInfoLayout.setVisibility(View.INVISIBLE);
                    }

                    updateEmotionState();
                    // The button now offers the keyboard, so the next send_emotion_btn tap, which
                    // reads this tag, switches back to typing.
                    setEmotionButtonIcon(R.drawable.nn_fansgroup_show_keyboard_icon);

                    mEmotionContainer.setVisibility(View.VISIBLE);
                    emotionView.setVisibility(View.VISIBLE);
                    emotionView.reloadEmotions();

                    // Recomputed from keyboardHeight, which updateEmotionState may just have set
                    // to the minimum, so the chat view sits above the panel.
                    this.totalBottomMargin = baseBottomMargin + keyboardHeight;
                    setPanelBottomMargin(this.totalBottomMargin);
                    cancelQuickChatTimer();
                    postEventId(8286);
                }
                AppLogger.logEventWithMap(getActivity(), "liveroom", "fansgroup", "emotions", null);
                break;
            case R.id.send_emotion_btn:
                postEventId(8327);
                if (emotionView == null) return;
                // The window keeps its size while the keyboard and the emotion panel swap
                // places. showSoftKeyboard and showButtonLayout put back adjust resize.
                setSoftInputMode4(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                // The tag holds the drawable last set by setEmotionButtonIcon: the emotion icon
                // means the panel is hidden and this tap shows it; the keyboard icon means it is
                // visible and this tap brings the keyboard back. bindView sets the first tag,
                // which this cast needs.
                boolean isShow = (int)sendEmotionBtn.getTag() == R.drawable.nn_fansgroup_show_emotion_icon;
                if (isShow) {
                    setEmotionButtonIcon(R.drawable.nn_fansgroup_show_keyboard_icon);
                    // The panel turns visible before the keyboard is hidden, so the
                    // keyboard-closed report sees the panel shown and does not restore the button
                    // bar.
                    mEmotionContainer.setVisibility(View.VISIBLE);
                    emotionView.reloadEmotions();
                    hideSoftKeyboard();
                    setPanelBottomMargin(this.totalBottomMargin);
                    AppLogger.logEventWithMap(getActivity(), "liveroom", "fansgroup", "emotions", null);
                } else {
                    setEmotionButtonIcon(R.drawable.nn_fansgroup_show_emotion_icon);
                    mEmotionContainer.setVisibility(View.GONE);
                    showSoftKeyboard();
                }
                cancelQuickChatTimer();
                postEventId(8286);
                break;
            case R.id.chat_input_edit:
                showSoftKeyboard();
                break;
            // Only asks for a reload; the list arrives through the observer registered in the
            // constructor.
            case R.id.iv_quick_speak_input_image:
                quickSpeakViewModel.loadQuickChats();
                AppLogger.logEvent(getActivity(), null, "liveroom", "quick_chat", "open",null, null);
                break;
            // Landscape chat button; does nothing while the screen orientation is locked.
            case R.id.btn_liveroom_landscape_chat:
                if (!OrientationSettings.getInstance().isScreenLocked()) {
                    postEventId(8285);
                    showInputLayout();
                }
                break;
            case R.id.btn_emotion_delete:
                // Delete key of the emotion panel, handled by EmotionView on the input field
                // attached in bindView.
                emotionView.deleteText();
                break;
        }
    }

    /**
     * Drops taps while the limiter reports them too frequent; otherwise records the tap and sends
     * as type 2, then logs "1" or "0" for the login state.
     */
    final void sendFromButton() {
        if (chatController.getChatLimiter().isTooFrequent()) return;
        chatController.getChatLimiter().recordAction();
        sendChatMessage(2);
        UserEntity userEntity = this.getUserEntity();
        String uId = null;
        String mode = null;
        if (userEntity != null ) {
            uId = String.valueOf(userEntity.live_type);
            mode = String.valueOf(userEntity.live_subtype);
        }
        AppLogger.logLiveEvent(getActivity(), null, "liveroom", "send_btn_click", UserSession.isLoggedIn() ? "1" : "0", null, null, uId, mode);
    }

    /**
     * Keeps only the send type, the room id and its last constructor argument, the filtered text;
     * the other arguments are not stored.
     */
    private class SendMessageCallback extends ResponseCallback {

        private String message;
        private int roomId;
        private int type;

        public SendMessageCallback(int type, String rawMessage, int roomId, String longinName, int roomId2, String nickName, String message) {
            this.roomId = roomId;
            this.message = message;
            this.type = type;
        }

        @Override
        public void onResponse(JSONObject response) {
            // rst 0 means success; a missing rst also reads as 0 through optInt.
            int rst = response.optInt("rst");
            if (rst == 0) {
                // On success the filtered text is posted as event 8279, the input is cleared, and
                // the limiter records the text.
                EventWrapper event = new EventWrapper(8279, message);
                postEvent(event);
                if (inputEdit != null) {
                    inputEdit.setText("");
                }
                chatController.getChatLimiter().recordMessage(message);
                reportSendResult(type);
            } else {
                showSendFailure(response);
            }
            // Both outcomes are reported, with "1" or "0" from the same rst test.
            reportMessageSent(response, roomId);
        }
    }

    /**
     * Type 1 sends also log a quick_chat send; every successful send logs an AppsFlyer comment
     * event.
     */
    private void reportSendResult(int type) {
        if (type == 1) {
            AppLogger.logEvent(getActivity(), null, "liveroom", "quick_chat", "send",null, null);
        }
        AppInitHelper.logAppsFlyerEvent("comment", null);
    }

    /**
     * type tells where the text came from: 1 is the quick-chat path, 2 the send button, 3 event
     * 8278. Only type 1 may send without a login.
     */
    final void sendChatMessage(int type) {
        // Text is trimmed before the empty check, so whitespace alone sends nothing and leaves the
        // field as it is.
        final String message = inputEdit.getText().toString().trim();
        if (TextUtils.isEmpty(message)) {
            return;
        }
        boolean issVip = UserSession.isLoggedIn();
        // A guest on any other type is sent to the login screen and the input closes; the typed
        // text stays in the field.
        if (!issVip && type != 1) {
            LoginActivity.startLogin(getActivity());
            showButtonLayout();
            return;
        }
        // Hosts, admins and a user whose id equals the room mode value are passed to canSendChat
        // as privileged.
        final boolean isLog = isRoomHost() || isRoomAdmin() || UserSession.getUserId() == getRoomMode();
        if (!chatController.canSendChat(isLog)) return;

        // The filter can empty the text, in which case nothing is sent.
        final String newMessage = CommonUtils.filterText(message);
        if (TextUtils.isEmpty(newMessage)) {
            return;
        }

        // The attempt is recorded before the length check, so an overlong message that is rejected
        // still counts.
        chatController.getChatLimiter().recordAction();
        if (newMessage.length() > maxMessageLength) {
            ToastUtils.showTextRes(getActivity(), R.string.liveroom_chat_msg_too_long, Toast.LENGTH_SHORT);
            return;
        }

        final int roomId = getRoomMode();
        final String loginName = UserSession.getLoginName();
        final String nickName = UserSession.getAvatar();
        final int linkType = FansGroupStore.getInstance().getFansGroupType();

        // "*" addresses the message to everyone in the room
        if (UserSession.isLoggedIn()) {
            RoomSocketManager.getInstance().sendMsg(
                    roomId, loginName, nickName, roomId, "*", newMessage, linkType, new SendMessageCallback(type, message, roomId, loginName, roomId, "*", newMessage)
            );
        } else {
            // Guests send under the name from GuestInfoManager instead of the login name.
            final String guestName = GuestInfoManager.getInstance().getGuestName();
            RoomSocketManager.getInstance().sendGuestMsg(
                    roomId, guestName, nickName, roomId, "*", newMessage, linkType, new SendMessageCallback(type, message, roomId, loginName, roomId, "*", newMessage)
            );
        }
    }

    private void reportMessageSent(JSONObject response, int roomId) {
        if (response.optInt("rst") == 0) {
            AppLogger.logSendResult(getActivity(), String.valueOf(roomId), null, "","1");
        } else {
            AppLogger.logSendResult(getActivity(), String.valueOf(roomId), null, "","0");
        }
    }

    /**
     * Prefers the server's desc, e.g. desc "busy" with rst 5 shows "busy[5]"; an empty desc falls
     * back to the generic failure string with the same suffix.
     */
    private void showSendFailure(JSONObject response) {
        int rest = response.optInt("rst");
        String desc = response.optString("desc");

        String msg = CommonUtils.isNotEmpty(desc) ? desc + "[" + rest + "]" : getString4(R.string.liveroom_socket_failed_to_send_message) + "[" + rest + "]";
        ToastUtils.showMessage(getActivity(), msg);
    }

    /**
     * Back closes the emotion panel and restores the button bar; with the panel hidden the key is
     * not consumed.
     */
    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && isEmotionContainerShown()) {
            showButtonLayout();
            return true;
        }
        return false;
    }

    /**
     * The adjust mode and keyboard hide run before the early returns, so they apply even when the
     * button bar already shows.
     */
    final synchronized void showButtonLayout() {
        setSoftInputMode4(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        hideSoftKeyboard();
        if (buttonLayout == null || inputLayout == null) return;
        // Already in button state: nothing more changes and the quick-chat timer is not
        // rescheduled.
        if (buttonLayout.isShown() && !inputLayout.isShown()) return;

        boolean showButtonLayout = true;
        boolean isLandscape = isLandscape();
        // In landscape orientation the button bar comes back only while chat is enabled.
        if (isLandscape) {
            showButtonLayout = chatEnabled;
        }
        if (landscape) {
            buttonLayout.setVisibility(showButtonLayout ? View.VISIBLE : View.GONE);
            inputLayout.setVisibility(View.GONE);
        } else {
            inputLayout.clearAnimation();
            inputAnimation.setView(inputLayout);
            inputLayout.startAnimation(inputAnimation);
            if (showButtonLayout) {
                buttonLayout.clearAnimation();
                buttonLayout.setVisibility(View.VISIBLE);
                buttonLayout.startAnimation(fadeInAnimation);
            } else {
                buttonLayout.setVisibility(View.GONE);
            }
        }

        // Closing the input also closes the emotion panel and resets the icon, so the next opening
        // starts from the keyboard.
        if (isEmotionContainerShown()) {
            mEmotionContainer.setVisibility(View.GONE);
            setEmotionButtonIcon(R.drawable.nn_fansgroup_show_emotion_icon);
        }
        // The public chat view drops back to sit on top of the button bar.
        setPanelBottomMargin(baseBottomMargin);

        scheduleQuickChatTimer();

        if (roomInfoLayout != null) {
            // Room info is INVISIBLE in landscape orientation and VISIBLE in portrait.
            roomInfoLayout.setVisibility(isLandscape ? View.INVISIBLE : View.VISIBLE);
        }
        postEventId(8287);
    }

    private void hideSoftKeyboard() {
        if (this.inputEdit != null) {
            ScreenUtils.hideSoftInput(activity, this.inputEdit);
            this.inputEdit.clearFocus();
        }
    }

    final void hideSnackBarDialog() {
        if (this.snackBarDialog != null) {
            this.snackBarDialog.scheduleHide();
        }
    }

    /**
     * A guest is turned away with a toast naming the room user's loginname when a room user is
     * known; with no room user entity a guest gets through.
     */
    private void showInputLayout() {
        if (!UserSession.isLoggedIn() && this.getUserEntity() != null) {
            ToastUtils.showToast(String.format(getString4(R.string.guest_chat_send_not_login_tip), this.getUserEntity().loginname));
            return;
        }

        postEventId(8242);
        hideSnackBarDialog();
        if (landscape) {
            buttonLayout.setVisibility(View.GONE);
            inputLayout.setVisibility(View.VISIBLE);
        } else {
            if (buttonLayout.getVisibility() == View.VISIBLE) {
                buttonLayout.clearAnimation();
                inputAnimation.setView(buttonLayout);
                buttonLayout.startAnimation(inputAnimation);
            }

            inputLayout.clearAnimation();
            inputLayout.setVisibility(View.VISIBLE);
            inputLayout.startAnimation(fadeInAnimation);
        }
        // Resizes the emotion layout for the current keyboard height and orientation before the
        // keyboard opens.
        updateEmotionState();

        showSoftKeyboard();

        // The quick-chat timer stays off while the input is open; showButtonLayout starts it
        // again.
        cancelQuickChatTimer();
        postEventId(8209);
    }

    private void cancelQuickChatTimer() {
        handler.removeCallbacks(quickChatRunnable);
    }

    /**
     * Acts only while quick chat is pending; removing first keeps at most one runnable queued,
     * firing 600000 ms (ten minutes) after the latest call.
     */
    final void scheduleQuickChatTimer() {
        if (quickChatPending) {
            handler.removeCallbacks(quickChatRunnable);
            handler.postDelayed(quickChatRunnable, 600000L);
        }
    }

    /**
     * Portrait only: while the keyboard is up the interaction and room info layouts are hidden,
     * and they return once it is down.
     */
    private void updateInteractVisibility() {
        if (isLandscape()) {
            return;
        }
        if (ScreenUtils.isSoftInputShown(getActivity())) {
            if (interactLayout != null)
                interactLayout.setVisibility(View.INVISIBLE);
            if (roomInfoLayout != null)
                roomInfoLayout.setVisibility(View.INVISIBLE);
        } else {
            if (interactLayout != null)
                interactLayout.setVisibility(View.VISIBLE);
            if (roomInfoLayout != null)
                roomInfoLayout.setVisibility(View.VISIBLE);
        }
    }

    private void updateEmotionState() {
        updateEmotionLayout();

        if (emotionView != null) {
            emotionView.updateLayout(this.isLandscape());
        }
    }

    /**
     * Adjust-resize mode comes back so the window resizes for the keyboard, and the field takes
     * focus before the keyboard is shown for it.
     */
    private void showSoftKeyboard() {
        setSoftInputMode4(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (inputEdit != null) {
            inputEdit.requestFocus();
            ScreenUtils.showSoftInput(activity, inputEdit);
        }
    }

    /**
     * Only VISIBLE counts; INVISIBLE, GONE and an unbound container all read as false.
     */
    public boolean isEmotionContainerShown() {
        return mEmotionContainer != null && mEmotionContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * Closes the input, clears the rate limit and the text, then reruns the background init task
     * that bindView also starts.
     */
    public void resetChatInput() {
        showButtonLayout();
        chatController.resetChatLimit();
        if (inputEdit != null) {
            inputEdit.setText("");
        }
        ThreadPools.getIoPool().execute(new ChatInputInitTask(this));
    }

    /**
     * Icon and tag always change together; the tag is what the send_emotion_btn toggle reads.
     */
    final void setEmotionButtonIcon(int resId) {
        if (sendEmotionBtn != null) {
            sendEmotionBtn.setImageResource(resId);
            sendEmotionBtn.setTag(resId);
        }
    }

    @Override
    public void onEventBusMainThread(EventWrapper eventWrapper) {
        // Events are dropped when null or when the activity is no longer active.
        if (eventWrapper != null && isActivityActive()) {
            switch (eventWrapper.getEventCode()) {
                case 49153:
                    JSONObject data = (JSONObject) eventWrapper.getData();
                    // Socket messages are handled only for a logged-in user and dispatched on cmd,
                    // compared ignoring case.
                    if (UserSession.isLoggedIn()) {
                        String cmd = data.optString("cmd");
                        if ("onForbidden".equalsIgnoreCase(cmd)) {
                            int selfId = UserSession.getUserId();
                            ForbidChatEntity entity = ForbidChatEntity.fromJson(data);
                            int userId = entity.userId;
                            int globalForbid = entity.globalForbid;
                            long forbidTime = entity.forbidTime;
                            // Only a ban aimed at the current user shows a toast. forbidTime is
                            // matched in seconds: 300 gives the 5-minute text, 86400 one day,
                            // 604800 seven days, 315360000 (3650 days) or more the permanent text,
                            // and any other value the generic text.
                            if (selfId == userId) {
                                if (forbidTime == 300) {
                                    ToastUtils.showText(getActivity(), String.format(
                                            getString4(R.string.liveroom_receive_forbidden_min), 5));
                                } else if (forbidTime == 86400) {
                                    ToastUtils.showText(getActivity(), String.format(
                                            getString4(R.string.liveroom_receive_forbidden_day), 1));
                                } else if (forbidTime == 604800) {
                                    ToastUtils.showText(getActivity(), String.format(
                                            getString4(R.string.liveroom_receive_forbidden_day), 7));
                                } else if (forbidTime >= 315360000) {
                                    ToastUtils.showTextRes(getActivity(), R.string.liveroom_receive_forbidden_forever, Toast.LENGTH_LONG);
                                } else {
                                    ToastUtils.showTextRes(getActivity(), R.string.liveroom_receive_forbidden, Toast.LENGTH_LONG);
                                }
                            }
                        } else if ("onCancelForbidden".equalsIgnoreCase(cmd)) {
                            int userId = UserSession.getUserId();
                            RoomUserEntity entity = RoomUserEntity.fromJson(data);
                            if (userId == entity.userId) {
                                ToastUtils.showTextRes(getActivity(), R.string.liveroom_receive_unforbidden, Toast.LENGTH_LONG);
                            }
                        } else if ("runCmdNotify".equalsIgnoreCase(cmd)) {
                            String runCmd = data.optString("runCmd");
                            int type = data.optInt("type");
                            JSONObject runBody = data.optJSONObject("runBody");
                            // Only a type 3 notice with runCmd on_live_room_setting_change and a
                            // runBody reaches the chat settings.
                            if (runBody != null) {
                                if (type == 3) {
                                    if ("on_live_room_setting_change".equals(runCmd)) {
                                        chatController.onRoomChatSettingChanged(OnRoomChatSettingChangeEntity.fromJson(runBody));
                                    }
                                }
                            }
                        }
                    }
                    break;
                // Events 8207 and 8223 close any dialog and return to the button bar.
                case 8207:
                case 8223:
                    dismissDialog();
                    showButtonLayout();
                    break;
                case 8195:
                    showButtonLayout();
                    boolean isLandscape = isLandscape();
                    if (isLandscape) {
                        if (roomInfoLayout != null) {
                            roomInfoLayout.setVisibility(View.GONE);
                        }
                    }
                    if (sendEmotionBtn != null) {
                        sendEmotionBtn.setVisibility(View.VISIBLE);
                    }
                    // The last visibility call wins here: INVISIBLE in landscape orientation,
                    // VISIBLE in portrait.
                    if (roomInfoLayout != null) {
                        roomInfoLayout.setVisibility(isLandscape ? View.INVISIBLE : View.VISIBLE);
                    }

                    dismissDialog();
                    updateEmotionState();
                    scheduleQuickChatTimer();
                    break;
                case 8240:
                    this.chatEnabled = true;
                    break;
                case 8241:
                    this.chatEnabled = false;
                    break;
                case 8251:
                    if (this.buttonLayout != null && !this.isLandscape()) {
                        this.buttonLayout.setVisibility(View.GONE);
                    }
                    break;
                case 8253:
                case 8254:
                case 8217:
                    if (this.buttonLayout != null) {
                        this.buttonLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                // Mention: appends "@name " to the typed text and moves the cursor to the end,
                // e.g. "hi" with name "ab" gives "hi@ab ". Skipped for an empty name, and in
                // landscape orientation while the screen is locked.
                case 8270:
                    final String name = (String) eventWrapper.getData();
                    boolean screenLocked = OrientationSettings.getInstance().isScreenLocked();
                    if ((!isLandscape() || !screenLocked) && CommonUtils.isNotEmpty(name)) {
                        showInputLayout();
                        // Read after showInputLayout, which may have returned early for a guest
                        // without opening the input.
                        final String text = inputEdit.getText().toString();
                        String newText = text + "@" + name + " ";
                        inputEdit.setText(newText);
                        inputEdit.setSelection(newText.length());
                    }
                    break;
                case 8278:
                    String data2 = (String) eventWrapper.getData();
                    // Sets the given text and sends it at once as type 3, so a guest goes to the
                    // login screen instead.
                    if (inputEdit != null && !TextUtils.isEmpty(data2)) {
                        inputEdit.setText(data2);
                        sendChatMessage(3);
                    }

                    break;
                case 8290:
                case 8289:
                    // An emotion list change reloads the panel only while it is visible.
                    if (this.isEmotionContainerShown()) {
                        if (this.emotionView != null) {
                            emotionView.reloadEmotions();
                        }
                    }
                    break;
                case 45316:
                    ImageView sendEmotionBtn1 = this.sendEmotionBtn;
                    if (sendEmotionBtn1 != null) {
                        sendEmotionBtn1.setVisibility(View.VISIBLE);
                    }
                    break;
                case 45097:
                    dismissDialog();
                    hideSnackBarDialog();
                    break;
                case 8283:
                    if (this.isLandscape() && this.isModeTwo()) {
                        this.chat_input_image.setVisibility(View.GONE);
                    } else {
                        this.chat_input_image.setVisibility(View.VISIBLE);
                    }
                    break;
                case 8197:
                    final boolean ins = (Boolean) eventWrapper.getData();
                    if (isPageVisible != ins) {
                        isPageVisible = ins;
                    }
                    if (!isPageVisible) {
                        hideSnackBarDialog();
                    }
                    break;
                case 8321:
                    if (inputBarLayout != null) {
                        inputBarLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case 8324:
                    if (inputBarLayout != null) {
                        inputBarLayout.setVisibility(View.INVISIBLE);
                    }
                    break;
                // A true payload stops the quick-chat timer; false restarts it if quick chat is
                // still pending.
                case 8211:
                    if (isActivityActive()) {
                        boolean blocked = (boolean) eventWrapper.getData();
                        if (blocked) {
                            cancelQuickChatTimer();
                        } else {
                            scheduleQuickChatTimer();
                        }
                    }
                    break;
                case 8362:
                    showInputLayout();
                    break;
            }
        }
    }

    /**
     * Moves the public chat view up or down; landscape orientation leaves it untouched.
     */
    final void setPanelBottomMargin(int bottomMargin) {
        View view = this.publicChatDelegate.getPublicChatViewLayout();
        if (isLandscape()) {
            return;
        }
        if (publicChatDelegate != null && view != null) {
            int navBarHeight = 0;
            // The navigation bar height is subtracted only for margins above the base, e.g. 938
            // with a 120 px bar gives 818, while the base 138 stays 138.
            if (bottomMargin > baseBottomMargin && ScreenUtils.hasNavigationBar(getActivity())) {
                navBarHeight = ScreenUtils.getNavigationBarHeight(getActivity());
            }

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)view.getLayoutParams();
            layoutParams.bottomMargin = bottomMargin - navBarHeight;
            view.setLayoutParams(layoutParams);
        }
    }

    // code -2 reports an opened keyboard together with its height
    public void onKeyboardHeightChanged(int code, int height) {
        // Any code other than -2 is handled as a close report.
        boolean isOpen = code == -2;
        updateInteractVisibility();
        if (isOpen) {
            // A new height is saved and resizes the panel; totalBottomMargin follows only positive
            // heights, and a saved 0 is swapped for the minimum panel height in memory by
            // updateEmotionLayout.
            if (keyboardHeight != height) {
                keyboardHeight = height;
                CommonUtils.putSpValue(getActivity(), "SP_KEY_KEYBOARD_HEIGHT", height);
                updateEmotionLayout();

                if (height > 0) {
                    totalBottomMargin = baseBottomMargin + height;
                }
            }
        } else {
            boolean isLandscape = isLandscape();
            boolean softInputShown = ScreenUtils.isSoftInputShown(getActivity());
            // When the keyboard closed without the emotion panel taking its place, the input
            // closes back to the button bar.
            if (!softInputShown && !isEmotionContainerShown()) {
                showButtonLayout();
            }

            if (pendingKeyboardClose) {
                pendingKeyboardClose = false;
                if (isLandscape) {
                    if (getLandscapeDelegate() != null) {
                        FullScreenHelper landscapeDelegate = getLandscapeDelegate();
                        landscapeDelegate.setTranslucentStatus(true);
                        landscapeDelegate.enterFullScreen();
                    }
                    OrientationSettings.getInstance().setAutoRotateEnabled(true);
                }
            }

            // With the panel shown instead, the button offers the keyboard again.
            if (isEmotionContainerShown()) {
                setEmotionButtonIcon(R.drawable.nn_fansgroup_show_keyboard_icon);
            }
        }
    }

    // always keeps the "always visible" state flag (3) on top of the given adjust mode
    void setSoftInputMode4(int mode) {
        this.getActivity().getWindow().setSoftInputMode(mode | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void unbindView() {
        dismissDialog();
        hideSnackBarDialog();
        // Removing every callback keeps a queued quick-chat runnable from firing after unbinding;
        // this runs before super.unbindView.
        handler.removeCallbacksAndMessages(null);
        super.unbindView();
    }

    // shows the quick chat panel once the room has been idle long enough
    private Runnable quickChatRunnable = new Runnable() {
        @Override
        public void run() {
            // If any condition fails the run is dropped and quickChatPending stays set, so the
            // next scheduleQuickChatTimer call queues it again.
            if(isActivityActive() && isActivityVisible() && !isPortraitDisplayed() && quickChatPending) {
                // Cleared first so the panel appears once per pending period.
                quickChatPending = false;
                quickSpeakViewModel.loadQuickChats();
                postEventId(8320);
                QuickSpeakRoomRecord.recordRoom(getRoomMode());
                AppLogger.logEvent(getActivity(), null, "liveroom", "quick_chat", "show", null, null);
            }
        }
    };

    /**
     * Assigned in the constructor; the runnable above reads it only when it runs.
     */
    private QuickSpeakViewModel quickSpeakViewModel;

    @Override
    public void bindView(View view) {
        // super.bindView runs first; the bound fields below are used without null checks.
        super.bindView(view);

        chatController.bindView(view);

        setSoftInputMode4(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Starts in button state with the input bar gone.
        buttonLayout.setVisibility(View.VISIBLE);
        inputLayout.setVisibility(View.GONE);
        inputLayout.setOnClickListener(null);

        this.dashboardLayout.setListener(new ChatInputResizeListener(this));
        // The field accepts one character past 120, so truncateLongInput can see the overflow, cut
        // it to 120 and show the too-long toast.
        this.inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CHAT_MAX_LENGTH_NONMEMBER + 1)});
        this.inputEdit.setOnEditorActionListener(new ChatInputEditorActionListener(this));

        this.inputEdit.setOnFocusChangeListener(new ChatInputFocusListener(this));
        this.inputEdit.setPasteListener(new ChatInputPasteListener(this));
        this.inputEdit.addTextChangedListener(new ChatInputTextWatcher(this));
        this.touchView.setOnTouchListener(new ChatInputTouchListener(this));

        // Both animations last 50 ms: inputAnimation fades from 1 to 0, fadeInAnimation from 0 to
        // 1.
        this.inputAnimation = new ViewAlphaAnimation(1, 0);
        this.inputAnimation.setDuration(50L);
        this.inputAnimation.setAnimationListener(new ChatInputAnimationListener(this));

        this.fadeInAnimation = new AlphaAnimation(0, 1);
        this.fadeInAnimation.setDuration(50L);

        // Sets the first icon and tag before any send_emotion_btn click can read the tag.
        setEmotionButtonIcon(R.drawable.nn_fansgroup_show_emotion_icon);

        // Emotion view callback: closes the input, and when the room user has a positive user_id,
        // logs in and subscribes with type - 1, e.g. 2 becomes 1.
        this.emotionView.attach(inputEdit, type -> {
            int ownerId = 0;
            showButtonLayout();
            UserEntity entity = getUserEntity();
            if (entity != null) {
                ownerId = entity.user_id;
            }

            if (ownerId > 0) {
                LoginSubscribeHelper.loginAndSubscribeWithType(getActivity(), ownerId, type - 1);
            }
        });

        // Loads quick chats once at bind and starts the background init task that resetChatInput
        // also runs.
        this.quickSpeakViewModel.loadQuickChats();
        ThreadPools.getIoPool().execute(new ChatInputInitTask(this));
    }

    /**
     * Limit for sending and for the input field, whose own filter allows 121.
     */
    private static final int CHAT_MAX_LENGTH_NONMEMBER = 120;

    /** Every change of the input: a line past the limit is cut back to it, once, with its message. */
    void handleTextChanged(Editable editable) {
        truncateLongInput(editable);
    }

    /**
     * Input up to 120 characters is left as it is; longer input keeps its first 120, e.g. 121
     * pasted characters become 120 with a toast. Running again on the replaced text changes
     * nothing, since 120 is not over the limit.
     */
    void truncateLongInput(Editable editable) {
        maxMessageLength = CHAT_MAX_LENGTH_NONMEMBER;
        String input = editable.toString();
        if (input.length() > maxMessageLength) {
            input = input.substring(0, maxMessageLength);
            UserEntity entity = getUserEntity();
            // isOwner and the fans group type go to the emotion filter together with all known
            // emotions.
            boolean isOwner = false;
            if (entity != null) {
                isOwner = entity.user_id == UserSession.getUserId();
            }

            // Emotions are drawn at 1.4 times the field's line height, truncated to int, e.g. 40
            // px lines give 56 px.
            int lineHeight = (int) (inputEdit.getLineHeight() * 1.4);
            int fansGroupType = FansGroupStore.getInstance().getFansGroupType();
            SpannableBuilder spannableBuilder = EmotionHelper.toSpannableFiltered(
                    getActivity(), input, lineHeight, fansGroupType, isOwner, false, EmotionListManager.INSTANCE.getAllEmotions()
            );
            inputEdit.setText(spannableBuilder);
            // The cursor moves to the end of the replaced text.
            inputEdit.setSelection(inputEdit.getText().length());
            showToast(getString4(R.string.liveroom_chat_msg_too_long));
        }
    }
}
