package com.ixvivel.android.modules.private_chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.pribevel.android.R;

/**
 * The private chat's input panel: a text field and a send button that asks the screen to send.
 */
public class ChatInput extends LinearLayout {

    private final EditText editText;
    private PrivateChatView callback;
    /** 0: only the text field; the panel has no other state. */
    private int panelState;

    public ChatInput(Context context) {
        this(context, null);
    }

    public ChatInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.nn_chat_input_panel, this, true);
        editText = findViewById(R.id.et_chat_input);
        findViewById(R.id.btn_chat_send).setOnClickListener(v -> {
            if (callback != null) {
                callback.sendMessage();
            }
        });
    }

    public void setPanelState(int state) {
        this.panelState = state;
    }

    public void setCallback(PrivateChatView callback) {
        this.callback = callback;
    }

    public CharSequence getInputText() {
        return editText.getText();
    }

    public void setInputText(String text) {
        editText.setText(text);
    }

    /** Drops the keyboard and the field's focus. */
    public void hideInputPanel() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        editText.clearFocus();
    }
}
