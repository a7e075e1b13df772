/*
 * Drives the live-pusher chat input bar: it swaps the bottom button row for a text input row,
 * shows or hides the soft keyboard and an emotion panel, and sends chat text over the room socket.
 * Clicks arrive through onClick and app events through onEventBusMainThread, and both lead into
 * showInputMode, showButtons, sendChat and the emotion toggles. keyboardHeight, bottomOffset and
 * inputBarHeight are shared by these paths. They size the emotion panel and, through
 * setBottomMargin, lift the public chat view and the waiting layout. bindView must run before the
 * other methods, since it creates the two animations and sets the emotion button tag that they
 * read.
 */
package com.ixvivel.android.modules.livepusher;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevel.android.R;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import com.pribevel.common.utils.ToastUtils;
import com.pribevel.subscribe.FansGroupStore;
import com.pribevel.subscribe.emotion.EmotionListManager;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BasePresenter;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.common.helper.ViewAlphaAnimation;
import com.ixvivel.android.common.helper.device.DevicePerformance;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.common.view.EdgeTransparentView;
import com.ixvivel.android.common.view.PasteEditText;
import com.ixvivel.android.common.view.ResizeLayout;
import com.ixvivel.android.modules.liveroom.bottom_menu.view.MenuItemLayout;
import com.ixvivel.android.modules.liveroom.chatinput.ChatSendLimiter;
import com.ixvivel.android.modules.liveroom.chatinput.emotion.EmotionHelper;
import com.ixvivel.android.modules.liveroom.chatinput.emotion.EmotionView;

import app.analytics.AppLogger;
import app.log.Logger;
import app.util.CommonUtils;
import app.chat.protocol.ResponseCallback;
import websocket.RoomSocketManager;
import app.session.UserSession;

import java.util.Map;

import org.json.JSONObject;

public class ChatInputDelegate extends BasePresenter {

    @BindView(R.id.resize_layout)
    ResizeLayout resizeLayout;
    @BindView(R.id.live_bottom_button_layout)
    RelativeLayout buttonLayout;
    @BindView(R.id.live_bottom_input_layout)
    View inputLayout;
    @BindView(R.id.chat_input_edit)
    PasteEditText inputEdit;
    @BindView(R.id.send_chat_btn)
    TextView sendBtn;
    @BindView(R.id.live_touch_view)
    View touchView;
    @BindView(R.id.nn_livepusher_layout_interact)
    ViewGroup interactLayout;
    @BindView(R.id.nn_livepusher_layout_roominfo)
    ViewGroup roomInfoLayout;
    @BindView(R.id.send_emotion_btn)
    ImageView sendEmotionBtn;
    @BindView(R.id.emotionView)
    EmotionView emotionView;
    @BindView(R.id.public_chat_view_layout)
    EdgeTransparentView publicView;
    @BindView(R.id.include_multi_guest_waiting_layout)
    RelativeLayout mWatingLayout;
    @BindView(R.id.menu_btn)
    MenuItemLayout btnMenu;
    @BindView(R.id.root_livepusher_menu)
    ViewGroup rootMenu;
    @BindView(R.id.rl_emotion_container)
    RelativeLayout mEmotionContainer;
    @BindView(R.id.rl_emotion_control)
    RelativeLayout mEmotionControlContainer;
    @BindView(R.id.btn_emotion_delete)
    ImageView mEmotionDelete;

    /**
     * Set once in the constructor; when true, layout swaps change visibility directly instead of
     * running hideAnim and fadeAnim.
     */
    private boolean lowEndDevice;
    /**
     * Shared fade-out animation created in bindView; setView points it at whichever layout is
     * leaving, so callers clear the old animation first.
     */
    ViewAlphaAnimation hideAnim;
    private AlphaAnimation fadeAnim;
    private ConfirmDialog dialog;
    /**
     * Its pending callbacks and messages are removed in unbindView.
     */
    private WeakHandler handler = new WeakHandler();
    /**
     * Throttles sendChat and, through SendCallback, records each message the server accepted.
     */
    private ChatSendLimiter chatLimiter = new ChatSendLimiter();

    boolean keyboardVisible = false;
    /**
     * Reset to 120 on each truncateInput call, the same limit sendChat checks.
     */
    int maxInputLength = 120;

    private int emotionMinHeight;
    /**
     * Input bar height in pixels; setBottomMargin(inputBarHeight) is the resting position with no
     * keyboard or emotion panel open.
     */
    int inputBarHeight;
    /**
     * 键盘高度
     */
    private int keyboardHeight;

    /**
     * Bar height plus the last known keyboard height, used as the bottom margin when the emotion
     * panel opens, e.g. 100 + 600 = 700.
     */
    private int bottomOffset;  // Relative bottom offset

    public ChatInputDelegate(BaseActivity activity) {
        super(activity);
        lowEndDevice = DevicePerformance.isLowEnd(activity);
        emotionMinHeight = (int) activity.getResources().getDimension(R.dimen.liveroom_input_emoticon_min_height);
        inputBarHeight = (int) activity.getResources().getDimension(R.dimen.liveroom_input_bar_height);
        // Restores the height saved by onKeyboardChanged; it is 0 when nothing was saved, which
        // updateEmotionSize later replaces with a minimum height.
        keyboardHeight = (int) CommonUtils.getPreference(activity,
                "SP_KEY_KEYBOARD_HEIGHT", 0);
        bottomOffset = inputBarHeight + keyboardHeight;
    }

    /**
     * Switches the bottom area from buttons to the input row, sizes the emotion panel for the
     * current keyboard height and focuses the text box. On devices that are not low end it uses
     * hideAnim and fadeAnim, so bindView must have run first.
     */
    private void showInputMode() {
        if (lowEndDevice) {
            buttonLayout.setVisibility(View.GONE);
            inputLayout.setVisibility(View.VISIBLE);
        } else {
            buttonLayout.clearAnimation();
            hideAnim.setView(buttonLayout);
            buttonLayout.startAnimation(hideAnim);

            inputLayout.clearAnimation();
            inputLayout.setVisibility(View.VISIBLE);
            inputLayout.startAnimation(fadeAnim);
        }

        updateEmotionSize();
        if (emotionView != null) {
            emotionView.updateLayout(false);
        }
        focusInput();

        postEventId(8209);
    }

    /**
     * Focus input for inputting
     */
    private void focusInput() {
        // ADJUST_RESIZE lets the window shrink for the keyboard, undoing the ADJUST_NOTHING set
        // when the emotion panel opens from send_emotion_btn.
        setSoftInputMode3(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        if (inputEdit != null) {
            inputEdit.requestFocus();
            ScreenUtils.showKeyboard(activity, inputEdit);
        }
    }

    /**
     * Sets the bottom margin of the public chat view and the waiting layout. When bottom exceeds
     * the bar height and a navigation bar exists, that bar's height is subtracted: bar 100, bottom
     * 700 and nav bar 80 give 620, while bottom 100 is kept as is.
     */
    final void setBottomMargin(int bottom) {
        if (publicView == null) {
            return;
        }

        if (bottom > inputBarHeight && ScreenUtils.hasNavigationBar(getActivity())) {
            int h = ScreenUtils.getNavigationBarHeight(getActivity());
            bottom -= h;
        }

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) publicView.getLayoutParams();
        lp.bottomMargin = bottom;
        publicView.setLayoutParams(lp);

        if (mWatingLayout != null){
            RelativeLayout.LayoutParams lpMulti = (RelativeLayout.LayoutParams) mWatingLayout.getLayoutParams();
            lpMulti.bottomMargin = bottom;
            mWatingLayout.setLayoutParams(lpMulti);
        }
    }

    final void setSendEmotionIcon(int resourceId) {
        if (sendEmotionBtn != null) {
            sendEmotionBtn.setImageResource(resourceId);
            // The tag records which icon is showing, so the send_emotion_btn click can tell
            // whether the panel is open.
            sendEmotionBtn.setTag(resourceId);
        }
    }

    /**
     * Each adjust mode is combined with SOFT_INPUT_STATE_ALWAYS_HIDDEN, so every mode change here
     * carries that state flag.
     */
    void setSoftInputMode3(int state) {
        getActivity().getWindow().setSoftInputMode(
                state | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    // 更新表情框大小
    private void updateEmotionSize() {
        if (mEmotionContainer != null && emotionView != null) {
            // With no measured keyboard height, the panel falls back to the minimum height for the
            // current orientation, and that value becomes keyboardHeight.
            if (keyboardHeight == 0) {
                if (isLandscape()) {
                    emotionMinHeight = (int) getActivity().getResources().getDimension(R.dimen.liveroom_input_emoticon_min_landscape_height);
                } else {
                    emotionMinHeight = (int) getActivity().getResources().getDimension(R.dimen.liveroom_input_emoticon_min_height);
                }
                keyboardHeight = emotionMinHeight;
            }

            int h = 0;
            if (ScreenUtils.hasNavigationBar(getActivity())) {
                h = ScreenUtils.getNavigationBarHeight(getActivity());
            }

            // The container gets the keyboard height minus any navigation bar, e.g. 600 - 80 =
            // 520, and the full screen width; emotionView is given the same height.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mEmotionContainer.getLayoutParams();
            lp.height = keyboardHeight - h;
            lp.width = ScreenUtils.getScreenWidth(getActivity());
            mEmotionContainer.setLayoutParams(lp);

            RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) emotionView.getLayoutParams();
            lp2.height = lp.height;
            emotionView.setLayoutParams(lp2);
        }
    }

    /**
     * Returns silently when the limiter reports the last action as too recent, or when the text is
     * empty. After trimText the text must still be non-empty and at most 120 characters, or a
     * too-long toast is shown. The current user's id is passed as both sender and target, with
     * title "*" and admin level 0. The input is cleared only when SendCallback sees success.
     */
    final void sendChat() {
        if (chatLimiter.isTooFrequent()) {
            return;
        }

        chatLimiter.recordAction();

        String msg = inputEdit.getText().toString().trim();
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        // Unlike the silent isTooFrequent check above, this limit tells the user with a toast.
        if (chatLimiter.isRateLimited(true)) {
            // Too many times in short time
            ToastUtils.showToast(getActivity(), R.string.liveroom_socket_chat_too_often, Toast.LENGTH_SHORT);
            return;
        }

        msg = CommonUtils.trimText(msg);
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        chatLimiter.recordAction();

        if (msg.length() > 120) {
            ToastUtils.showToast(getActivity(), R.string.liveroom_chat_msg_too_long, Toast.LENGTH_SHORT);
        } else {
            int uid = UserSession.getUserId();
            String userName = UserSession.getLoginName();
            String accessToken = UserSession.getAccessToken();
            String title = "*";
            int adminLevelId = 0;

            ResponseCallback callback = new SendCallback(uid, userName, uid, title, msg);

            RoomSocketManager.getInstance().sendMsg(uid, userName, accessToken,
                    uid, title, msg, adminLevelId, callback);
        }
    }

    /**
     * Reverses showInputMode. It hides the keyboard first, brings the button row back, closes the
     * emotion panel if it is open and resets the bottom margin to the bar height.
     */
    final void showButtons() {
        hideKeyboard();

        if (lowEndDevice) {
            inputLayout.setVisibility(View.GONE);
            buttonLayout.setVisibility(View.VISIBLE);
        } else {
            inputLayout.clearAnimation();
            hideAnim.setView(inputLayout);
            inputLayout.startAnimation(hideAnim);

            buttonLayout.clearAnimation();
            buttonLayout.setVisibility(View.VISIBLE);
            buttonLayout.startAnimation(fadeAnim);
        }

        if (isEmotionVisible()) {
            mEmotionContainer.setVisibility(View.GONE);
            setSendEmotionIcon(R.drawable.nn_fansgroup_show_emotion_icon);

            // When the panel was open the event carries false and keyboardHeight; otherwise a
            // plain event id is posted.
            postEvent(new EventWrapper(8212, false, keyboardHeight));
        } else {
            postEventId(16445);
        }
        setBottomMargin(inputBarHeight);
        setSoftInputMode3(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Hide keyboard
     */
    private void hideKeyboard() {
        if (inputEdit != null) {
            ScreenUtils.hideKeyboard(activity, inputEdit);
            inputEdit.clearFocus();
        }
    }

    /**
     * Reset emotions layout
     */
    private void resetEmotion() {
        updateEmotionSize();

        if (emotionView != null) {
            emotionView.updateLayout(false);
        }
    }

    /**
     * Pending handler work and any showing dialog are cleared before the superclass unbinds the
     * views.
     */
    @Override
    public void unbindView() {
        handler.removeCallbacksAndMessages(null);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        super.unbindView();
    }

    /**
     * Single handler for all six bound click targets, dispatched by view id.
     */
    @OnClick({R.id.send_chat_btn, R.id.chat_input_edit, R.id.send_emotion_btn, R.id.container_emotion, R.id.container_chat
            , R.id.btn_emotion_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.send_chat_btn:
                sendChat();
                break;
            case R.id.container_emotion:    //emotion trigger
                postEventId(8327);
                if (emotionView != null
                        && buttonLayout != null
                        && inputLayout != null
                        && mEmotionContainer != null) {

                    if (lowEndDevice) {
                        buttonLayout.setVisibility(View.GONE);
                        inputLayout.setVisibility(View.VISIBLE);
                    } else {
                        if (buttonLayout.getVisibility() == View.VISIBLE) {
                            buttonLayout.clearAnimation();
                            hideAnim.setView(buttonLayout);
                            buttonLayout.startAnimation(hideAnim);
                        }

                        inputLayout.clearAnimation();
                        inputLayout.setVisibility(View.VISIBLE);
                        inputLayout.startAnimation(fadeAnim);
                    }

                    resetEmotion();

                    setSendEmotionIcon(R.drawable.nn_fansgroup_show_keyboard_icon);

                    mEmotionContainer.setVisibility(View.VISIBLE);
                    emotionView.setVisibility(View.VISIBLE);
                    emotionView.reloadEmotions();
                    // Recomputed here because resetEmotion may have just filled keyboardHeight
                    // with the fallback minimum, e.g. bar 100 plus 500 gives 600.
                    bottomOffset = inputBarHeight + keyboardHeight;
                    setBottomMargin(bottomOffset);

                    postEventId(8286);
                }
                AppLogger.logEvent(getActivity(),
                        "liveroom",
                        "fansgroup",
                        "emotions",
                        (Map) null);
                break;
            case R.id.container_chat:     //chat trigger
                // Closes the open menu and restores its icon before the input row appears.
                if (rootMenu != null
                        && btnMenu != null
                        && rootMenu.getVisibility()==View.VISIBLE){
                    rootMenu.setVisibility(View.GONE);
                    btnMenu.setImageRes(R.drawable.nn_livepusher_icon_menu);
                }
                showInputMode();
                break;
            case R.id.send_emotion_btn:  //floating emotion trigger
                postEventId(8327);
                if (emotionView == null) {
                    return;
                }

                // The icon tag doubles as state. The emotion icon means the panel is hidden, so
                // this click opens it; otherwise the click closes the panel and returns to the
                // keyboard. The tag is first set in bindView.
                boolean en = ((Integer) sendEmotionBtn.getTag()) == R.drawable.nn_fansgroup_show_emotion_icon;
                // ADJUST_NOTHING keeps the window from resizing while the keyboard hides and the
                // panel takes its place.
                setSoftInputMode3(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                if (en) {
                    setSendEmotionIcon(R.drawable.nn_fansgroup_show_keyboard_icon);
                    mEmotionContainer.setVisibility(View.VISIBLE);
                    emotionView.setVisibility(View.VISIBLE);
                    emotionView.reloadEmotions();

                    hideKeyboard();
                    // Uses bottomOffset as last updated by onKeyboardChanged or by the
                    // container_emotion click.
                    setBottomMargin(bottomOffset);

                    AppLogger.logEvent(getActivity(),
                            "liveroom",
                            "fansgroup",
                            "emotions",
                            (Map) null);
                } else {
                    setSendEmotionIcon(R.drawable.nn_fansgroup_show_emotion_icon);
                    mEmotionContainer.setVisibility(View.GONE);
                    focusInput();
                    setBottomMargin(inputBarHeight);
                }
                break;
            case R.id.chat_input_edit:
                focusInput();
                break;
            case R.id.btn_emotion_delete:
                emotionView.deleteText();
                break;
        }
    }

    @Override
    public void onEventBusMainThread(EventWrapper event) {
        // Events are ignored once the activity is no longer active.
        if (event != null && isActivityActive()) {
            switch (event.getEventCode()) {
                case 8223:  //reset layout
                    showButtons();
                    break;
                case 8251:
                    if (buttonLayout != null)
                        buttonLayout.setVisibility(View.GONE);
                    break;
                case 8253:
                case 8254:
                case 8217:
                    if (buttonLayout != null)
                        buttonLayout.setVisibility(View.VISIBLE);
                    break;
                case 8270:
                    // Appends "@", the name and a space to the current text and moves the cursor
                    // to the end, so "hi" with name "abc" becomes "hi@abc ".
                    String userName = (String) event.getData();
                    if (CommonUtils.isNotEmpty(userName)) {
                        postEventId(8242);
                        showInputMode();
                        String msg = inputEdit.getText().toString();
                        String input = msg + '@' + userName + " ";
                        inputEdit.setText(input);
                        inputEdit.setSelection(input.length());
                    }
                    break;
                case 8290:
                    // The emotion list is refreshed only while the panel is showing.
                    if (isEmotionVisible()) {
                        emotionView.reloadEmotions();
                    }
                    break;
                case 53255:
                    // The event data must be a Boolean: true focuses the input and shows the
                    // keyboard, false hides it.
                    boolean focus = (boolean) event.getData();
                    if (focus) {
                        focusInput();
                    } else {
                        hideKeyboard();
                    }
                    break;
            }
        }
    }


    /**
     * Unbound views count as not visible.
     */
    public boolean isEmotionVisible() {
        return mEmotionContainer != null && mEmotionContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * Sets the starting state, with buttons shown and input hidden, and wires all listeners and
     * both animations. It must run before any method that animates or reads the emotion button
     * tag.
     */
    @Override
    public void bindView(View view) {
        super.bindView(view);
        setSoftInputMode3(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        buttonLayout.setVisibility(View.VISIBLE);
        inputLayout.setVisibility(View.GONE);

        inputLayout.setOnClickListener(null);

        resizeLayout.setListener(new KeyboardResizeListener(this));
        // Limit input length
        InputFilter[] filters = {new InputFilter.LengthFilter(121)};
        inputEdit.setFilters(filters);
        inputEdit.setOnFocusChangeListener(new InputFocusListener(this));
        inputEdit.setPasteListener(new PasteListener(this));
        inputEdit.addTextChangedListener(new EmotionTextWatcher(this));
        inputEdit.setOnEditorActionListener(new SendActionListener(this));

        touchView.setOnTouchListener(new OutsideTouchListener(this));

        // Both animations last 50 ms; hideAnim fades alpha from 1 to 0 and fadeAnim from 0 to 1.
        hideAnim = new ViewAlphaAnimation(1, 0);
        hideAnim.setDuration(50);
        hideAnim.setAnimationListener(new HideAnimationListener(this));

        fadeAnim = new AlphaAnimation(0, 1);
        fadeAnim.setDuration(50);

        // Gives the button its first tag, which the send_emotion_btn branch unboxes.
        setSendEmotionIcon(R.drawable.nn_fansgroup_show_emotion_icon);

        // The emotion view's callback returns the UI to the button row.
        emotionView.attach(inputEdit, i -> showButtons());
    }

    /**
     * Handles the socket reply for one sent message, keeping only the sender id and the text. An
     * rst of 0 clears the input and records the text in the limiter; any other value shows the
     * error and reports the result.
     */
    private class SendCallback extends ResponseCallback {
        private int sendId;
        private String message;

        public SendCallback(int fromId, String fromName, int toId, String toName, String message) {
            this.sendId = fromId;
            this.message = message;
        }

        @Override
        public void onResponse(JSONObject json) {
            if (json.optInt("rst") == 0) {
                inputEdit.setText("");
                chatLimiter.recordMessage(message);
                AppInitHelper.trackEvent("comment", null);
            } else {
                showSendError(json);
                logSendResult(json, sendId);
            }
        }
    }

    /**
     * Cuts text longer than 120 characters down to its first 120, e.g. 125 to 120. It rebuilds the
     * emotion spans at 1.4 times the line height, moves the cursor to the end and shows the
     * too-long message.
     */
    void truncateInput(Editable s) {
        maxInputLength = 120;
        String text = s.toString();
        if (text.length() > maxInputLength) {
            text = text.substring(0, maxInputLength);
            CharSequence emotionStr = EmotionHelper.toSpannableFiltered(getActivity(),
                    text,
                    (int) (inputEdit.getLineHeight() * 1.4),
                    FansGroupStore.getInstance().getFansGroupType(),
                    true, false, EmotionListManager.INSTANCE.getAllEmotions());
            inputEdit.setText(emotionStr);
            inputEdit.setSelection(inputEdit.getText().length());
            showLoading(getString(R.string.liveroom_chat_msg_too_long));
        }
    }

    /**
     * When keyboardShown is -2, the interact and room info layouts become invisible, and a changed
     * height is stored, saved to preferences and applied to the panel. Any other value makes the
     * layouts visible again and, if the panel is open, shows the keyboard icon.
     */
    public void onKeyboardChanged(int keyboardShown, int height) {
        boolean gone = keyboardShown == -2;

        if (gone) {
            if (interactLayout != null) {
                interactLayout.setVisibility(View.INVISIBLE);
            }
            if (roomInfoLayout != null) {
                roomInfoLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            if (interactLayout != null) {
                interactLayout.setVisibility(View.VISIBLE);
            }
            if (roomInfoLayout != null) {
                roomInfoLayout.setVisibility(View.VISIBLE);
            }
        }

        if (gone) { //keyboard status is shown
            if (keyboardHeight != height) {
                keyboardHeight = height;
                CommonUtils.putPreference(getActivity(),
                        "SP_KEY_KEYBOARD_HEIGHT", height);
                updateEmotionSize();

                // A height of 0 is still saved but leaves bottomOffset unchanged.
                if (height > 0) {
                    bottomOffset = inputBarHeight + height;
                }
            }

            String msg = new StringBuilder().
                    append("").append(keyboardShown).append("|").append(height)
                    .append("|").append(ScreenUtils.getScreenHeight(getActivity())).
                            toString();
            Logger.info("keyboardchange", msg);
        } else if (isEmotionVisible()) {
            setSendEmotionIcon(R.drawable.nn_fansgroup_show_keyboard_icon);
        }
    }

    /**
     * Reports "1" for rst 0 and "0" otherwise, keyed by the sender id.
     */
    private void logSendResult(JSONObject json, int id) {
        int result = json.optInt("rst");
        if (result == 0) {
            AppLogger.reportEvent(getActivity(), String.valueOf(id), null, "", "1");
        } else {
            AppLogger.reportEvent(getActivity(), String.valueOf(id), null, "", "0");
        }
    }

    /**
     * Uses the server's desc when present and the generic failure text otherwise, then appends the
     * code, so desc "x" with rst 5 shows "x[5]".
     */
    private void showSendError(JSONObject json) {
        int result = json.optInt("rst");
        String desc = json.optString("desc");
        String msg = null;
        if (CommonUtils.isNotEmpty(desc)) {
            msg = desc + '[' + result + ']';
        } else {
            msg = getString(R.string.liveroom_socket_failed_to_send_message) + '[' + result + ']';
        }

        ToastUtils.showText(getActivity(), msg);
    }
}
