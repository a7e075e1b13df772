/*
 * Bottom dialog for typing one quick phrase of at most 10 characters. onCreate sets the input
 * filters, a watcher that trims overflow and the send button. The show listener focuses the field
 * and raises the keyboard after 200 ms through a handler that dismiss clears. initialText is
 * copied into the field in onCreate, which runs on the first show, so setInitialText has to come
 * before show.
 */
package com.ixvivel.android.modules.liveroom.quick_speak;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pribevel.android.R;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.base.BaseBottomDialog;
import com.ixvivel.android.common.helper.WeakHandler;

import app.text.filter.CharStripFilter;

public class QuickSpeakInputDialog extends BaseBottomDialog {

    private final OnSendListener listener;
    private EditText inputEditText;
    private TextView sendTextView;
    private String initialText;
    private WeakHandler handler = new WeakHandler();
    /**
     * Limit enforced by checkLength; the LengthFilter is built as maxLength + 1, so changing this
     * value moves both limits.
     */
    private int maxLength = 10;

    public QuickSpeakInputDialog(Context context, OnSendListener listener) {
        super(context, R.style.NonoShadowDialog);
        this.listener = listener;
    }

    /**
     * Null and empty input both become "", so the field is never given null.
     */
    public void setInitialText(String text) {
        if (!TextUtils.isEmpty(text)) {
            this.initialText = text;
        }
        else {
            this.initialText = "";
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.nn_layout_quick_speak_input_dialog;
    }

    @Override
    public void dismiss() {
        // Removing the handler's callbacks after dismissing drops a still-pending 200 ms keyboard
        // request, so it cannot fire once the dialog is gone.
        if (inputEditText != null) {
            ScreenUtils.hideSoftInput(getContext(), inputEditText);
        }
        super.dismiss();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null && getWindow().getAttributes() != null) {
            // A dim amount of 0 leaves the screen behind the dialog undimmed.
            getWindow().getAttributes().dimAmount = 0f;
        }

        inputEditText = findViewById(R.id.et_input);
        sendTextView = findViewById(R.id.tv_send);

        // One extra char is allowed so that checkLength can detect and warn about overflow
        inputEditText.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(maxLength + 1),
                CharStripFilter.newEmptyFilter(),
                CharStripFilter.newBlankFilter()});
        // This watcher runs after every edit, including the setText of the initial text below, so
        // an over-long initial text is cut as well.
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkLength(s);
            }
        });

        // Filters apply to setText too, so a 15-character initial text is clipped to 11 by the
        // length filter, then cut to 10 by checkLength with a warning toast.
        inputEditText.setText(initialText);
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        sendTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text that is empty after trimming shows a toast and keeps the dialog open;
                // otherwise the untrimmed text is passed to the listener and the dialog closes.
                if (inputEditText.getText() != null && !TextUtils.isEmpty(inputEditText.getText().toString().trim())) {
                    String message = inputEditText.getText().toString();
                    if (listener != null) {
                        listener.onSend(message);
                    }
                    inputEditText.setText("");
                    QuickSpeakInputDialog.this.dismiss();
                }
                else {
                    QuickSpeakInputDialog.this.showToast(getStringRes(R.string.quick_speak_input_not_empty));
                }
            }
        });

        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                inputEditText.requestFocus();
                // The keyboard is raised 200 ms after focus; posting through the handler lets
                // dismiss cancel the request.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ScreenUtils.showSoftInput(getContext(), inputEditText);
                    }
                }, 200);
            }
        });

    }

    /**
     * Cuts text longer than maxLength back to its first maxLength characters and moves the cursor
     * to the end. The setText re-enters this watcher, but the shorter text fails the length test,
     * so it stops after one pass. For example, typing an 11th character leaves 10 and shows the
     * too-long toast.
     */
    private void checkLength(Editable s) {
        String msg = s.toString();
        int length = msg.length();
        if (length > maxLength) {
            inputEditText.setText(msg.substring(0, maxLength));
            inputEditText.setSelection(inputEditText.getText().length());
            showToast(getStringRes(R.string.quick_speak_input_too_long));
        }
    }

    /**
     * Receives the text when send is tapped with non-blank input.
     */
    public interface OnSendListener {
        void onSend(String message);
    }

}
