/*
 * Drives the chat input bar of a live room screen. It swaps a bottom button row for a text input
 * row, sizes and toggles an emotion panel that takes the place of the soft keyboard, and sends the
 * typed text over the room socket. Views are injected by the generated binding before bindView
 * wires listeners and animations, and unbindView later drops pending handler work and an open
 * dialog. The keyboard height ties the parts together: the constructor loads it from a preference,
 * onKeyboardHeightChanged refreshes it, and it sizes the emotion panel and sets how far the public
 * chat view's bottom margin lifts. Each send passes a ChatSendLimiter before the socket call, and
 * the reply callback either clears the input or reports the error.
 */
package com.ixvivel.android.modules.gamelive.mobile_game;

import android.content.Context;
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
import com.ixvivel.android.common.helper.AppHelper;
import com.ixvivel.android.common.view.EdgeTransparentView;
import com.ixvivel.android.common.view.PasteEditText;
import com.ixvivel.android.common.view.ResizeLayout;
import com.ixvivel.android.modules.liveroom.chatinput.ChatSendLimiter;
import com.ixvivel.android.modules.liveroom.chatinput.emotion.EmotionHelper;
import com.ixvivel.android.modules.liveroom.chatinput.emotion.EmotionView;

import app.analytics.AppLogger;
import app.util.CommonUtils;
import app.util.text.span.SpannableBuilder;
import app.chat.protocol.ResponseCallback;
import websocket.RoomSocketManager;
import app.session.UserSession;

import java.util.Map;

import org.json.JSONObject;

public class ChatInputDelegate extends BasePresenter {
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
    @BindView(R.id.live_info_layout)
    ViewGroup liveInfoLayout;
    @BindView(R.id.emotionView)
    EmotionView emotionView;
    @BindView(R.id.send_emotion_btn)
    ImageView sendEmotionBtn;
    @BindView(R.id.resize_layout)
    ResizeLayout resizeLayout;
    @BindView(R.id.public_chat_view_layout)
    EdgeTransparentView publicView;
    private TextView previewView;
    private ConfirmDialog dialog;
    @BindView(R.id.rl_emotion_container)
    RelativeLayout mEmotionContainer;
    boolean emotionPending = false;
    @BindView(R.id.rl_emotion_control)
    RelativeLayout mEmotionControlContainer;
    @BindView(R.id.btn_emotion_delete)
    ImageView mEmotionDelete;
    /**
     * Fades a view from opaque to transparent in 50 ms. Both bottom layouts share this one
     * instance, so callers pass the layout to hide to setView just before starting it.
     */
    ViewAlphaAnimation slideAnimation;
    /**
     * Fades the layout being shown from transparent to opaque in 50 ms.
     */
    private AlphaAnimation fadeAnimation;
    /**
     * Character cap used by limitInputLength, which resets it to 120 on every call; sendMessage
     * checks the same 120 as a literal.
     */
    int maxChatLength = 120;
    /**
     * Holds the result of DevicePerformance.isLowEnd. When true, the layouts swap by visibility
     * alone, with no animation.
     */
    private boolean isTablet = false;
    private WeakHandler handler = new WeakHandler();
    /**
     * Height of the input bar from its dimension resource. It is the public chat margin while only
     * the bar is showing.
     */
    int inputBarHeight;
    /**
     * Keyboard height plus input bar height, used as the public chat margin while the emotion
     * panel is open.
     */
    private int emotionPanelHeight;
    private int emoticonMinHeight;
    /**
     * Last known soft keyboard height in pixels. It is 0 until one is measured or saved, and
     * updateEmotionPanelSize replaces 0 with a minimum panel height.
     */
    private int keyboardHeight;
    /**
     * Decides whether a send may go ahead (frequency, rate limit, blocking) and records sent
     * messages.
     */
    private ChatSendLimiter chatHelper = new ChatSendLimiter();

    /**
     * Reads the saved keyboard height so the emotion panel can open at the right size before the
     * keyboard has been shown. With nothing saved, keyboardHeight starts at 0 and
     * emotionPanelHeight equals inputBarHeight.
     */
    public ChatInputDelegate(BaseActivity activity) {
        super(activity);
        this.isTablet = DevicePerformance.isLowEnd(activity);
        this.emoticonMinHeight = (int) activity.getResources().getDimension(R.dimen.liveroom_input_emoticon_min_height);
        this.inputBarHeight = (int) activity.getResources().getDimension(R.dimen.liveroom_input_bar_height);
        int keyboardHeight = (Integer) CommonUtils.getPreference(activity, "SP_KEY_KEYBOARD_HEIGHT", 0);
        this.keyboardHeight = keyboardHeight;
        this.emotionPanelHeight = keyboardHeight + this.inputBarHeight;
    }

    /**
     * Switches from the button row to the input row, sizes the emotion panel to the current
     * keyboard height, then focuses the edit text and raises the keyboard. The button row's
     * fade-out and the input row's fade-in run together; on low-end devices the visibility flips
     * directly.
     */
    private void showInputMode() {
        if (this.isTablet) {
            this.buttonLayout.setVisibility(View.GONE);
            this.inputLayout.setVisibility(View.VISIBLE);
        } else {
            this.buttonLayout.clearAnimation();
            this.slideAnimation.setView(this.buttonLayout);
            this.buttonLayout.startAnimation(this.slideAnimation);
            this.inputLayout.clearAnimation();
            this.inputLayout.setVisibility(View.VISIBLE);
            this.inputLayout.startAnimation(this.fadeAnimation);
        }
        updateEmotionPanelSize();
        if (this.emotionView != null) {
            this.emotionView.updateLayout(false);
        }
        focusInput();
        postEventId(8209);
    }


    /**
     * Sets resize mode before showing the keyboard so the window is resized to fit above it.
     */
    private void focusInput() {
        updateSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (this.inputEdit != null) {
            this.inputEdit.requestFocus();
            ScreenUtils.showSoftInput(this.activity, this.inputEdit);
        }
    }

    /**
     * Lifts the public chat view by setting its bottom margin to the given height. The navigation
     * bar height is subtracted when a navigation bar exists and the height is larger than the
     * input bar alone. Example: with a 100 px navigation bar, bottom 900 gives a margin of 800,
     * while bottom equal to inputBarHeight is used unchanged.
     */
    final void setPublicViewMargin(int bottom) {
        if (this.publicView == null) {
            return;
        }
        int realBottom = bottom - ((bottom <= this.inputBarHeight || !ScreenUtils.hasNavigationBar(getActivity())) ? 0 : ScreenUtils.getNavigationBarHeight(getActivity()));
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.publicView.getLayoutParams();
        lp.bottomMargin = realBottom;
        this.publicView.setLayoutParams(lp);
    }

    /**
     * Sets the emotion toggle's icon and stores the resource id as its tag; the send_emotion_btn
     * click reads that tag to tell which state the panel is in.
     */
    final void setEmotionIcon(int resId) {
        if (this.sendEmotionBtn != null) {
            this.sendEmotionBtn.setImageResource(resId);
            this.sendEmotionBtn.setTag(Integer.valueOf(resId));
        }
    }

    /**
     * Combines the given adjust mode with STATE_ALWAYS_HIDDEN so the window never opens the
     * keyboard by itself; focusInput shows it explicitly.
     */
    private void updateSoftInputMode(int mode) {
        getActivity().getWindow().setSoftInputMode(mode | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Sizes the emotion container and the emotion view to the keyboard height minus the navigation
     * bar. If no keyboard height is known yet, it takes the minimum height for the current
     * orientation and writes it into keyboardHeight, so later panel heights use it too. Example:
     * keyboardHeight 700 with a 120 px navigation bar gives a 580 px panel as wide as the screen.
     */
    private void updateEmotionPanelSize() {
        if (this.mEmotionContainer != null && this.emotionView != null) {
            int height;
            if (this.keyboardHeight == 0) {
                if (this.isLandscape()) {
                    height = (int) this.getActivity().getResources().getDimension(R.dimen.liveroom_input_emoticon_min_landscape_height);
                } else {
                    height = (int) this.getActivity().getResources().getDimension(R.dimen.liveroom_input_emoticon_min_height);
                }
                this.emoticonMinHeight = height;
                this.keyboardHeight = this.emoticonMinHeight;
            }

            int bottomBarHeight = ScreenUtils.hasNavigationBar(this.getActivity()) ? ScreenUtils.getNavigationBarHeight(this.getActivity()) : 0;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.mEmotionContainer.getLayoutParams();
            layoutParams.height = this.keyboardHeight - bottomBarHeight;
            layoutParams.width = ScreenUtils.getScreenWidth(this.getActivity());
            this.mEmotionContainer.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams emotionLayoutParams = (RelativeLayout.LayoutParams) this.emotionView.getLayoutParams();
            emotionLayoutParams.height = layoutParams.height;
            this.emotionView.setLayoutParams(emotionLayoutParams);
        }
    }

    /**
     * Cuts text longer than maxChatLength back to its first maxChatLength characters. It
     * re-renders emotion codes as spans at 1.4 times the line height, moves the cursor to the end
     * and passes the too-long string to showLoading. Text of 120 characters or fewer is left
     * alone.
     */
    private void limitInputLength(Editable s) {
        this.maxChatLength = 120;
        String text = s.toString();
        if (text.length() > this.maxChatLength) {
            SpannableBuilder spannable = EmotionHelper.toSpannableFiltered(this.getActivity(), text.substring(0, this.maxChatLength), (int) (this.inputEdit.getLineHeight() * 1.4), FansGroupStore.getInstance().getFansGroupType(), true, false, EmotionListManager.INSTANCE.getAllEmotions());
            this.inputEdit.setText(spannable);
            this.inputEdit.setSelection(this.inputEdit.getText().length());
            this.showLoading(this.getString(R.string.liveroom_chat_msg_too_long));
        }

    }

    /**
     * Sends the trimmed input to the room after several gates. It returns silently when the
     * limiter reports the last action was too recent, shows a toast when the rate limit is hit,
     * returns silently when sending is blocked, and shows a toast when the text is longer than 120
     * characters. Empty or whitespace-only input sends nothing, and the input is cleared only when
     * the server replies with rst 0.
     */
    final void sendMessage() {
        if (this.chatHelper.isTooFrequent()) return;

        // The attempt is recorded before the text is checked, so even an empty send counts toward
        // isTooFrequent.
        this.chatHelper.recordAction();

        String msg = this.inputEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(msg)) {
            if (this.chatHelper.isRateLimited(true)) {
                ToastUtils.showToast(this.getActivity(), R.string.liveroom_socket_chat_too_often, Toast.LENGTH_SHORT);
                return;
            }

            msg = CommonUtils.trimText(msg);
            if (!TextUtils.isEmpty(msg)) {
                if (this.chatHelper.isSendBlocked()) return;

                if (msg.length() > 120) {
                    ToastUtils.showToast(this.getActivity(), R.string.liveroom_chat_msg_too_long, Toast.LENGTH_SHORT);
                } else {
                    int id = UserSession.getUserId();
                    String loginName = UserSession.getLoginName();
                    String avatar = UserSession.getAvatar();
                    // The user's id fills both the sender and target positions, with "*" as the
                    // target name; the same values go to SendChatCallback.
                    RoomSocketManager.getInstance().sendMsg(id, loginName, avatar, id, "*",
                            msg, 0, this.new SendChatCallback(id, loginName, id, "*", msg));
                }

            }
        }
    }

    /**
     * Toasts the server's desc followed by the rst code in brackets, or the generic send-failure
     * string if desc is empty. Example: rst 3 with desc "muted" shows "muted[3]".
     */
    private void showSendError(JSONObject res) {
        int rst = res.optInt("rst");
        String desc = res.optString("desc");
        String message;
        if (CommonUtils.isNotEmpty(desc)) {
            message = desc + "[" + rst + "]";
        } else {
            message = this.getString(R.string.liveroom_socket_failed_to_send_message) + "[" + rst + "]";
        }

        ToastUtils.showMessage(this.getActivity(), message);
    }

    /**
     * Logs the outcome against the request id: "1" when rst is 0, otherwise "0".
     */
    private void logSendFeedback(JSONObject res, int requestId) {
        if (res.optInt("rst") == 0) {
            AppLogger.logResult(this.getActivity(), String.valueOf(requestId), null, "", "1");
        } else {
            AppLogger.logResult(this.getActivity(), String.valueOf(requestId), null, "", "0");
        }
    }

    /**
     * Returns from input mode to the button row. It hides the keyboard first, then fades the input
     * row out and the button row in. If the emotion panel was open, it closes the panel, resets
     * the icon and posts the closed state with the keyboard height. Finally it drops the public
     * chat margin back to the input bar height and restores resize mode, which the emotion toggle
     * may have switched to adjust-nothing.
     */
    final void showBottomBar() {
        this.hideKeyboard();
        if (this.isTablet) {
            this.inputLayout.setVisibility(View.GONE);
            this.buttonLayout.setVisibility(View.VISIBLE);
        } else {
            this.inputLayout.clearAnimation();
            this.slideAnimation.setView(this.inputLayout);
            this.inputLayout.startAnimation(this.slideAnimation);
            this.buttonLayout.clearAnimation();
            this.buttonLayout.setVisibility(View.VISIBLE);
            this.buttonLayout.startAnimation(this.fadeAnimation);
        }

        if (this.isEmotionPanelShown()) {
            this.mEmotionContainer.setVisibility(View.GONE);
            this.setEmotionIcon(R.drawable.nn_fansgroup_show_emotion_icon);
            this.postEvent(new EventWrapper(8212, false, keyboardHeight));
        }

        this.setPublicViewMargin(this.inputBarHeight);
        this.updateSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Hides the keyboard and clears the edit text's focus; does nothing once the views have been
     * unbound.
     */
    private void hideKeyboard() {
        if (this.inputEdit != null) {
            ScreenUtils.hideSoftInput(this.activity, this.inputEdit);
            this.inputEdit.clearFocus();
        }
    }

    /**
     * Resizes the emotion panel and re-lays out the emotion view, the same steps showInputMode
     * takes before it focuses the input.
     */
    private void resetEmotionPanel() {
        this.updateEmotionPanelSize();
        if (this.emotionView != null) {
            this.emotionView.updateLayout(false);
        }
    }

    /**
     * Drops pending handler callbacks and a still-open dialog before the base class unbinds, so
     * neither outlives the views.
     */
    @Override
    public void unbindView() {
        this.handler.removeCallbacksAndMessages(null);
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }

        super.unbindView();
    }

    /**
     * One click handler for the six bound views, reached through the debounced listeners in the
     * generated binding; it dispatches on the view id.
     */
    @OnClick({R.id.btn_emotion_delete, R.id.chat_btn, R.id.chat_input_edit, R.id.emotion_btn, R.id.send_emotion_btn, R.id.send_chat_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_emotion_delete:
                this.emotionView.deleteText();
                break;
            case R.id.chat_btn:
                this.postEventId(8242);
                this.showInputMode();
                break;
            case R.id.chat_input_edit:
                this.focusInput();
                break;
            case R.id.emotion_btn:
                this.postEventId(8327);
                // Opens the emotion panel instead of the keyboard, and only when all four views
                // are bound. The button row is faded only if it is still visible, so a tap while
                // it is hidden does not restart its fade.
                if (this.emotionView != null && this.buttonLayout != null && this.inputLayout != null && this.mEmotionContainer != null) {
                    if (this.isTablet) {
                        this.buttonLayout.setVisibility(View.GONE);
                        this.inputLayout.setVisibility(View.VISIBLE);
                    } else {
                        if (this.buttonLayout.getVisibility() == View.VISIBLE) {
                            this.buttonLayout.clearAnimation();
                            this.slideAnimation.setView(this.buttonLayout);
                            this.buttonLayout.startAnimation(this.slideAnimation);
                        }

                        this.inputLayout.clearAnimation();
                        this.inputLayout.setVisibility(View.VISIBLE);
                        this.inputLayout.startAnimation(this.fadeAnimation);
                    }

                    this.resetEmotionPanel();
                    this.setEmotionIcon(R.drawable.nn_fansgroup_show_keyboard_icon);
                    this.mEmotionContainer.setVisibility(View.VISIBLE);
                    this.emotionView.setVisibility(View.VISIBLE);
                    this.emotionView.reloadEmotions();
                    // Recomputed here because updateEmotionPanelSize may just have replaced a zero
                    // keyboardHeight with the minimum height.
                    this.emotionPanelHeight = this.keyboardHeight + this.inputBarHeight;
                    this.setPublicViewMargin(this.emotionPanelHeight);
                    this.postEventId(8286);
                }

                // Logged whether or not the panel could be opened.
                AppLogger.logEvent((Context) this.getActivity(), "liveroom", "fansgroup", "emotions", (Map) null);
                break;
            case R.id.send_chat_btn:
                this.sendMessage();
                break;
            case R.id.send_emotion_btn:
                this.postEventId(8327);
                if (this.emotionView == null) {
                    return;
                }

                // While the panel and keyboard trade places, the window is told not to resize, so
                // hiding or showing the keyboard does not shift the layout under the panel.
                this.updateSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                // The button's tag holds the icon shown, so the emotion icon means the panel is hidden
                boolean isShowEmotion = (Integer) this.sendEmotionBtn.getTag() == R.drawable.nn_fansgroup_show_emotion_icon;
                // Unboxing the tag relies on setEmotionIcon having set it, which bindView does.
                // Opening hides the keyboard and lifts the chat by emotionPanelHeight; closing
                // refocuses the input and drops the margin to the input bar.
                if (isShowEmotion) {
                    this.setEmotionIcon(R.drawable.nn_fansgroup_show_keyboard_icon);
                    this.mEmotionContainer.setVisibility(View.VISIBLE);
                    this.emotionView.reloadEmotions();
                    this.hideKeyboard();
                    this.setPublicViewMargin(this.emotionPanelHeight);
                    AppLogger.logEvent((Context) this.getActivity(), "liveroom", "fansgroup", "emotions", (Map) null);
                } else {
                    this.setEmotionIcon(R.drawable.nn_fansgroup_show_emotion_icon);
                    this.mEmotionContainer.setVisibility(View.GONE);
                    this.focusInput();
                    this.setPublicViewMargin(this.inputBarHeight);
                }
        }

    }

    @Override
    public void onEventBusMainThread(EventWrapper event) {
        if (event != null && this.isActivityActive()) {
            int eventCode = event.getEventCode();
            if (eventCode == 8207) {
                this.showBottomBar();
            } else if (eventCode == 8270) {
                // The mention is appended after any existing text with a trailing space, and the
                // cursor moves to the end. For example, "hi" and name "Bob" become "hi@Bob ". An
                // empty name does nothing.
                String name = (String) event.getData();
                if (CommonUtils.isNotEmpty(name)) {
                    this.postEventId(8242);
                    this.showInputMode();
                    String content = this.inputEdit.getText().toString() + "@" + name + " ";
                    this.inputEdit.setText(content);
                    this.inputEdit.setSelection(content.length());
                }
            } else if (eventCode == 8290 && this.isEmotionPanelShown()) {
                this.emotionView.reloadEmotions();
            }
        }

    }

    /**
     * True only while the emotion container is bound and visible.
     */
    public boolean isEmotionPanelShown() {
        return this.mEmotionContainer != null && this.mEmotionContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * Package-level access to the private limitInputLength for other classes.
     */
    static void applyInputLimit(ChatInputDelegate delegate, Editable editable) {
        delegate.limitInputLength(editable);
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        this.updateSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.previewView = (TextView) this.findView(R.id.preview_video_btn);

        this.buttonLayout.setVisibility(View.VISIBLE);
        this.inputLayout.setVisibility(View.GONE);
        this.inputLayout.setOnClickListener(null);
        this.resizeLayout.setListener(new KeyboardResizeListener(this));
        // Admits at most 121 characters, one more than maxChatLength, so input can still exceed
        // 120 and reach the truncate-and-warn path in limitInputLength.
        this.inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(121)});
        this.inputEdit.setOnFocusChangeListener(new InputFocusListener(this));
        this.inputEdit.setPasteListener(new PasteListener(this));
        this.inputEdit.addTextChangedListener(new EmotionTextWatcher(this));
        this.inputEdit.setOnEditorActionListener(new SendActionListener(this));
        this.touchView.setOnTouchListener(new OutsideTouchListener(this));
        this.slideAnimation = new ViewAlphaAnimation(1.0F, 0.0F);
        this.slideAnimation.setDuration(50L);
        this.slideAnimation.setAnimationListener(new HideInputAnimationListener(this));
        this.fadeAnimation = new AlphaAnimation(0.0F, 1.0F);
        this.fadeAnimation.setDuration(50L);
        this.setEmotionIcon(R.drawable.nn_fansgroup_show_emotion_icon);
        // The emotion view gets the edit text, and its callback returns to the button row.
        this.emotionView.attach(this.inputEdit, value -> this.showBottomBar());
    }


    /**
     * Receives the keyboard state and height, treating visibility -2 as the keyboard being shown.
     * Only in that case, and only while the input row is on screen, are the live info layout and
     * preview button made invisible, which keeps their space. A changed height is saved to the
     * preference the constructor reads and the panel is resized; emotionPanelHeight follows only
     * for positive heights. When the keyboard is not shown and the panel is open, the toggle
     * switches to the keyboard icon.
     */
    public void onKeyboardHeightChanged(int visibility, int height) {
        boolean showKeyBoard = visibility == -2;
        if (!showKeyBoard || this.inputLayout == null || !this.inputLayout.isShown()) {
            if (this.liveInfoLayout != null) {
                this.liveInfoLayout.setVisibility(View.VISIBLE);
            }
            if (this.previewView != null) {
                this.previewView.setVisibility(View.VISIBLE);
            }
        } else {
            if (this.liveInfoLayout != null) {
                this.liveInfoLayout.setVisibility(View.INVISIBLE);
            }
            if (this.previewView != null) {
                this.previewView.setVisibility(View.INVISIBLE);
            }
        }

        if (showKeyBoard) {
            if (this.keyboardHeight != height) {
                this.keyboardHeight = height;
                CommonUtils.putPreference(this.getActivity(), "SP_KEY_KEYBOARD_HEIGHT", height);
                this.updateEmotionPanelSize();
                if (height > 0) {
                    this.emotionPanelHeight = this.inputBarHeight + height;
                }
            }
        } else if (this.isEmotionPanelShown()) {
            this.setEmotionIcon(R.drawable.nn_fansgroup_show_keyboard_icon);
        }

    }

    /**
     * Package-level twin of updateSoftInputMode, with the same always-hidden flag.
     */
    static void setSoftInputMode(ChatInputDelegate delegate, int mode) {
        delegate.getActivity().getWindow().setSoftInputMode(mode | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Handles the socket reply to one sent message. On rst 0 it clears the input and records the
     * message with the limiter; otherwise it shows the error and logs the failure.
     */
    private class SendChatCallback extends ResponseCallback {
        private String message;
        private int requestId;

        /**
         * Only userId, stored as the request id, and the message are kept; the other arguments are
         * not stored.
         */
        public SendChatCallback(int userId, String loginName, int targetUserId, String targetName, String message) {
            this.requestId = userId;
            this.message = message;
        }

        @Override
        public void onResponse(JSONObject res) {
            if (res.optInt("rst") == 0) {
                ChatInputDelegate.this.inputEdit.setText("");
                chatHelper.recordMessage(message);
                AppHelper.logAppsFlyerEvent("comment", null);
            } else {
                ChatInputDelegate.this.showSendError(res);
                ChatInputDelegate.this.logSendFeedback(res, this.requestId);
            }

        }
    }
}
