/*
 * A bottom dialog for chat input: a single-line text field, an emotion panel that can take the
 * keyboard's place, a delete key and a send button. The caller sets the chat config and input
 * mode, and optionally a draft, before the dialog is created. onCreate then reads the saved
 * keyboard height, renders the draft with EmotionHelper and wires the listeners. Text leaves
 * through the send button or the keyboard's send action; each hands it to the callback when one is
 * set, then dismisses. Delayed steps run on a WeakHandler, and showing, dismissing and stopping
 * each post an event id.
 */
package com.ixvivel.android.modules.liveroom_game.chat_input.pay;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.common.AppUtils;
import app.session.UserSession;
import app.util.CommonUtils;
import app.util.text.span.SpannableBuilder;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.utils.ScreenUtils;
import com.pribevel.subscribe.FansGroupStore;
import com.pribevel.subscribe.emotion.EmotionListManager;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BaseBottomDialog;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.common.view.PasteEditText;
import com.ixvivel.android.modules.liveroom.chatinput.emotion.EmotionHelper;
import com.ixvivel.android.modules.liveroom.chatinput.emotion.EmotionView;
import com.ixvivel.android.modules.liveroom.subscribe.login.LoginSubscribeHelper;
import com.ixvivel.android.protocols.entity.PayChatConfigEntity;

import org.greenrobot.eventbus.EventBus;

public class ChatInputDialog extends BaseBottomDialog implements View.OnClickListener {

    /**
     * The soft input modes below are set on this activity's window, not on the dialog's window.
     */
    final BaseActivity activity;
    /**
     * Must be set before onCreate, because a null config makes onCreate dismiss at once. Every
     * render passes the negation of its canSendEmoticon() result.
     */
    PayChatConfigEntity.BaseConfig.PayChatConfigItem chatConfig;
    private final ChatInputCallback listener;
    private WeakHandler handler = new WeakHandler();
    /**
     * Read from preferences in onCreate. At 0 the emotion panel keeps its layout height.
     */
    int keyboardHeight = 0;

    private View bottomInputLayout;

    PasteEditText inputEdit;
    private ImageView sendEmotionButton;
    private RelativeLayout emotionContainer;
    private EmotionView emotionView;
    private ImageView emotionDeleteButton;
    private TextView sendButton;

    private String draftText;
    private InitType initType = InitType.TEXT;
    /**
     * Every render compares this value with the current user id, and a negative value makes
     * onCreate dismiss.
     */
    int mode = 0;
    private boolean landscape = false;
    /**
     * Set by the paste listener and consumed by applyPastedText.
     */
    boolean textUpdatePending;

    public ChatInputDialog(BaseActivity activity, InitType initType, boolean landscape, ChatInputCallback callback) {
        super(activity, R.style.NonoShadowDialog);
        this.activity = activity;
        this.listener = callback;
        this.initType = initType;
        this.landscape = landscape;
    }

    /**
     * The tag mirrors the icon on show, and onClick reads it to decide which way the emotion
     * button toggles.
     */
    private void setEmotionIcon(int resId) {
        if (sendEmotionButton != null) {
            sendEmotionButton.setImageResource(resId);
            sendEmotionButton.setTag(resId);
        }
    }

    /**
     * SOFT_INPUT_STATE_ALWAYS_HIDDEN is always added to the given adjust mode.
     */
    private void applySoftInputMode(int inputMode) {
        activity.getWindow().setSoftInputMode(inputMode
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    void hideKeyboard() {
        if (inputEdit != null) {
            ScreenUtils.hideSoftInput(getContext(), inputEdit);
            inputEdit.clearFocus();
        }
    }

    /**
     * Null and empty input both store an empty string.
     */
    public void setDraftText(String draftText) {
        if (!TextUtils.isEmpty(draftText)) {
            this.draftText = draftText;
        } else {
            this.draftText = "";
        }
    }

    @Override
    public void dismiss() {
        // Hides the keyboard and clears focus first, then dismisses. Last, it calls
        // removeCallbacksAndMessages(null) on the handler that holds the delayed focus and
        // keyboard tasks.
        if (inputEdit != null) {
            ScreenUtils.hideSoftInput(getContext(), inputEdit);
            inputEdit.clearFocus();
        }
        super.dismiss();
        handler.removeCallbacksAndMessages(null);
    }

    public void setInputMode(int mode) {
        this.mode = mode;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.nn_layout_chatt_input_emotion_dialog;
    }

    public void resetEmotionView() {
        if (emotionView != null) {
            emotionView.reloadEmotions();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_emotion_btn:
                // Unboxing the tag needs setEmotionIcon to have run, and onCreate calls it before
                // this listener is attached. Any tag other than the show-emotion icon means the
                // panel is open, so the press goes back to the keyboard.
                int resId = (Integer) sendEmotionButton.getTag();
                boolean showKeyboard = resId != R.drawable.nn_fansgroup_show_emotion_icon;

                if (showKeyboard) {
                    setEmotionIcon(R.drawable.nn_fansgroup_show_emotion_icon);
                    emotionContainer.setVisibility(View.GONE);
                    // The runnable is posted 200 ms after the panel is hidden.
                    handler.postDelayed(new ChatInputDialogRunnable(this), 200);
                } else {
                    // ADJUST_NOTHING stops the window from resizing while the keyboard closes and
                    // the panel takes its place.
                    applySoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                    setEmotionIcon(R.drawable.nn_fansgroup_show_keyboard_icon);
                    bottomInputLayout.setVisibility(View.GONE);
                    hideKeyboard();
                    // After 200 ms the panel and input row reappear and the field regains focus.
                    // This step is skipped if bottomInputLayout is null.
                    handler.postDelayed(() -> {
                        if (bottomInputLayout != null) {
                            emotionContainer.setVisibility(View.VISIBLE);
                            bottomInputLayout.setVisibility(View.VISIBLE);
                            inputEdit.requestFocus();
                        }
                    }, 200);
                }
                break;
            case R.id.btn_emotion_delete:
                if (emotionView != null) {
                    emotionView.deleteText();
                }
                break;
            case R.id.chat_input_edit:
                // Tapping the field closes the emotion panel and restores the show-emotion icon,
                // so the next emotion-button press opens the panel again.
                if (emotionContainer != null) {
                    emotionContainer.setVisibility(View.GONE);
                }
                setEmotionIcon(R.drawable.nn_fansgroup_show_emotion_icon);
                break;
            case R.id.send_chat_btn:
                // The text is sent only when there is a callback and non-null text, but the dialog
                // dismisses in every case. Because of the cast, the callback must be a
                // PayChatSendListener.
                if (listener != null
                        && inputEdit != null
                        && inputEdit.getText() != null) {
                    String txt = inputEdit.getText().toString();
                    ((PayChatSendListener) listener).onSend(txt);
                }
                dismiss();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null && getWindow().getAttributes() != null) {
            // A dimAmount of 0 leaves the content behind the dialog undimmed.
            getWindow().getAttributes().dimAmount = 0.0f;
        }
        // Returns before any view lookup, so a dialog with no config or a negative mode closes
        // without wiring anything.
        if (mode < 0 || chatConfig == null) {
            dismiss();
            return;
        }
        // The key depends on orientation, so landscape and portrait keep separate heights, and 0
        // is the default when none is saved.
        keyboardHeight = (Integer) CommonUtils.getPreference(activity,
                landscape ? "KEY_KEYBOARD_LANDSCAPE_HEIGHT" : "SP_KEY_KEYBOARD_HEIGHT",
                0);

        inputEdit = findViewById(R.id.chat_input_edit);
        sendEmotionButton = findViewById(R.id.send_emotion_btn);
        bottomInputLayout = findViewById(R.id.live_bottom_input_layout);

        emotionContainer = findViewById(R.id.rl_emotion_container);
        emotionView = findViewById(R.id.emotionView);
        emotionDeleteButton = findViewById(R.id.btn_emotion_delete);
        sendButton = findViewById(R.id.send_chat_btn);

        // A paste only sets the flag, and the re-render is left to applyPastedText.
        inputEdit.setPasteListener(() -> textUpdatePending = true);
        inputEdit.addTextChangedListener(new ChatInputTextWatcher(this));
        // The filter allows 121 characters, one more than limitTextLength keeps, so text of 121
        // characters is trimmed there to 120.
        inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(121)});
        inputEdit.setSingleLine();
        // The third argument is 1.4 times the line height, truncated, so a line of 40 gives 56.
        // The sixth argument is true when the config does not allow emoticons.
        SpannableBuilder spanString = EmotionHelper.toSpannableFiltered(activity, draftText, (int) (inputEdit.getLineHeight() * 1.4), FansGroupStore.getInstance().getFansGroupType(),
                mode == UserSession.getUserId(), !chatConfig.canSendEmoticon(), EmotionListManager.INSTANCE.getAllEmotions());
        inputEdit.setText(spanString);
        inputEdit.setSelection(inputEdit.getText().length());

        // Send, Done or an Enter key event sends the text, when a callback is set, and dismisses.
        // Returning true consumes the action, and any other action returns false so default
        // handling runs.
        inputEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND
                    || actionId == EditorInfo.IME_ACTION_DONE
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                if (listener != null) {
                    String txt = inputEdit.getText().toString();
                    ((PayChatSendListener) listener).onSend(txt);
                }
                dismiss();
                return true;
            }
            return false;
        });
        setEmotionIcon(R.drawable.nn_fansgroup_show_emotion_icon);
        emotionView.reloadEmotions();
        emotionView.updateLayout(landscape);
        // Only TEXT hides the emotion button. TEXT_AND_EMOTION and EMOTION keep it.
        if (initType == InitType.TEXT) {
            sendEmotionButton.setVisibility(View.GONE);
        }
        // A saved height makes both the emotion view and its container as tall as the recorded
        // keyboard.
        if (keyboardHeight > 0) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) emotionView.getLayoutParams();
            params.height = keyboardHeight;
            emotionView.setLayoutParams(params);

            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) emotionContainer.getLayoutParams();
            params2.height = keyboardHeight;
            emotionContainer.setLayoutParams(params2);
        }

        // The subscribe step goes through the PayChatSendListener's delegate for its activity and
        // room mode. The dialog closes whether or not that step runs.
        emotionView.attach(inputEdit , data -> {
            if (listener != null) {
                PayChatSendListener sendListener = (PayChatSendListener) listener;
                UserEntity user = UserSession.getCurrentUser();
                // only a logged-in user gets the subscribe entry
                if ((user != null ? user.user_id : 0) > 0) {
                    LoginSubscribeHelper.loginAndSubscribe(sendListener.delegate.getActivity(), sendListener.delegate.getRoomMode());
                }
            }
            dismiss();
        });

        sendEmotionButton.setOnClickListener(this);
        inputEdit.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        emotionDeleteButton.setOnClickListener(this);

        setOnShowListener(dialog -> {
            // Focus is requested at once. The soft input mode, the keyboard and the event id wait
            // 300 ms.
            inputEdit.requestFocus();
            handler.postDelayed(() -> {
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                ScreenUtils.showSoftInput(getContext(), inputEdit);
                postEventId(8385);
            }, 300);
        });
        setOnDismissListener(dialog -> postEventId(8386));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Each time the dialog stops, an event id is posted on the default EventBus.
        AppUtils.postEvent(8341, EventBus.getDefault());
    }

    /**
     * An empty type. The send paths cast it to PayChatSendListener.
     */
    public interface ChatInputCallback {
    }

    public void setChatConfig(PayChatConfigEntity.BaseConfig.PayChatConfigItem chatConfig) {
        this.chatConfig = chatConfig;
    }

    // re-render pasted text so emotion codes are shown as images
    void applyPastedText() {
        // The flag is cleared first, so one paste gives one re-render, and the cursor then moves
        // to the end.
        if (textUpdatePending) {
            textUpdatePending = false;
            String text = inputEdit.getEditableText().toString();
            SpannableBuilder spanString = EmotionHelper.toSpannableFiltered(activity, text, (int) (inputEdit.getLineHeight() * 1.4), FansGroupStore.getInstance().getFansGroupType(),
                    mode == UserSession.getUserId(), !chatConfig.canSendEmoticon(), EmotionListManager.INSTANCE.getAllEmotions());
            inputEdit.setText(spanString);
            if (inputEdit.getText() != null) {
                inputEdit.setSelection(inputEdit.getText().length());
            }
        }
    }

    void requestInputFocus() {
        // Does nothing until onCreate has found the field.
        if (inputEdit != null) {
            inputEdit.requestFocus();
            ScreenUtils.showSoftInput(getContext(), inputEdit);
        }
    }

    // cuts the text back to 120 characters and tells the user
    void limitTextLength(Editable editable) {
        if (inputEdit != null) {
            String text = editable.toString();
            // For example, with 121 characters the first 120 are kept and re-rendered with the
            // same emotion settings, the cursor goes to the end and the too-long toast is shown.
            if (text.length() > 120) {
                SpannableBuilder spanString = EmotionHelper.toSpannableFiltered(activity, text.substring(0, 120), (int) (inputEdit.getLineHeight() * 1.4), FansGroupStore.getInstance().getFansGroupType(),
                        mode == UserSession.getUserId(), !chatConfig.canSendEmoticon(), EmotionListManager.INSTANCE.getAllEmotions());
                inputEdit.setText(spanString);
                inputEdit.setSelection(inputEdit.getText().length());
                showToast(getStringRes(R.string.liveroom_chat_msg_too_long));
            }
        }
    }

    /**
     * Chosen at construction. This class checks only TEXT, which hides the emotion button.
     */
    enum InitType {
        TEXT, TEXT_AND_EMOTION, EMOTION
    }
}
