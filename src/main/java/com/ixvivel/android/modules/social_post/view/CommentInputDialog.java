/*
 * Bottom-sheet dialog that collects one comment and hands it to an OnCommentSubmitListener.
 * onCreate runs on the first show. It finds the input and send views, reads the length cap from
 * RemoteConfig, installs a length filter and a watcher that trims overflow, and then fills in the
 * stored initial text. Tapping send goes through LoginActivity.startLoginWithCallback, and inside
 * that callback the text is validated, normalized, submitted and cleared before the dialog is
 * dismissed. Each show focuses the field and schedules the keyboard on a WeakHandler, which
 * dismiss clears along with hiding the keyboard.
 */
package com.ixvivel.android.modules.social_post.view;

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
import com.pribevel.common.entity.EntityCallback;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.base.BaseBottomDialog;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.modules.login.LoginActivity;
import app.settings.RemoteConfig;
import app.util.CommonUtils;

public class CommentInputDialog extends BaseBottomDialog {
    private EditText inputView;
    private String initialText;
    private TextView sendView;
    private final Context context;
    private final OnCommentSubmitListener submitListener;
    private final String hint;
    /**
     * Holds the delayed keyboard task posted by the show listener; dismiss removes everything
     * queued on it.
     */
    private WeakHandler handler = new WeakHandler();
    /**
     * Only a default; onCreate replaces it with the remote config value before the filter and
     * checkLength use it.
     */
    private int maxLength = 200;

    public interface OnCommentSubmitListener {
        void onCommentSubmit(String comment);
    }

    public CommentInputDialog(Context context, String hint, OnCommentSubmitListener listener) {
        super(context, R.style.NonoShadowDialog);
        this.context = context;
        this.submitListener = listener;
        this.hint = hint;
    }

    @Override
    public void dismiss() {
        // inputView is null until onCreate has run, so dismissing a dialog that was never shown
        // skips the keyboard call.
        if (inputView != null) {
            ScreenUtils.hideKeyboard(this.getContext(), inputView);
        }
        super.dismiss();
        // Clearing after super.dismiss stops a pending showKeyboard from firing when the dialog
        // closes within 200 ms of being shown.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.nn_layout_post_input_dialog;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.getWindow() != null && this.getWindow().getAttributes() != null) {
            this.getWindow().getAttributes().dimAmount = 0.0f;
        }
        inputView = findViewById(R.id.et_input);
        sendView = findViewById(R.id.tv_send);
        maxLength = RemoteConfig.getInstance().getCommentMaxLength();

        // one extra character is allowed so that checkLength can detect the overflow and warn
        InputFilter[] filters = {new InputFilter.LengthFilter(maxLength + 1)};
        // For example, with maxLength 200 the filter accepts up to 201 characters: pasting 300
        // yields 201, and then checkLength cuts that to 200 and shows the too-long toast.
        inputView.setFilters(filters);
        inputView.addTextChangedListener(new TextWatcher() {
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

        inputView.setHint(hint);
        // The stored text reaches the field only here, after the length watcher is attached. So
        // setInitialText must be called before the first show, and an over-long initial text is
        // cut as well.
        inputView.setText(initialText);
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence c, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence c, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.startLoginWithCallback(context, "", new EntityCallback() {
                    @Override
                    public void invoke() {
                        // Only a zero-length field is rejected; text made only of spaces passes
                        // this check.
                        if (TextUtils.isEmpty(inputView.getText())) {
                            showToast(getStringRes(R.string.social_input_comment_not_empty));
                        } else {
                            // Ideographic spaces are trimmed, and the result is run through
                            // removeRepeatedChars for newlines with a limit of 3 before it is
                            // submitted.
                            String comment = CommonUtils.trimIdeographicSpaces(inputView.getText().toString());
                            comment = CommonUtils.removeRepeatedChars(comment, '\n', 3);
                            if (submitListener != null) {
                                submitListener.onCommentSubmit(comment);
                            }
                            // onCreate runs once per dialog instance, so clearing here is what
                            // makes a reopened dialog start with an empty field.
                            inputView.setText("");
                            dismiss();
                        }
                    }
                });

            }
        });
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                inputView.requestFocus();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ScreenUtils.showKeyboard(getContext(), inputView);
                    }
                }, 200);
            }
        });
    }
    /*
    设置初始值，针对回复
     */
    public void setInitialText(String initialText) {
        if (!TextUtils.isEmpty(initialText)) {
            this.initialText = initialText;
        } else {
            this.initialText = "";
        }
    }

    /**
     * Runs after every edit. With maxLength 200, a 201-character text is cut to its first 200
     * characters and a toast is shown, while 200 characters or fewer are left alone.
     */
    private void checkLength(Editable s){
        String text = s.toString();
        int length = text.length();
        if (length > maxLength) {
            // setText fires afterTextChanged again, but the new length equals maxLength, so the
            // re-entry changes nothing.
            inputView.setText(text.substring(0, maxLength));
            // setText moves the caret to the start, so it is placed back at the end of the cut
            // text.
            inputView.setSelection(inputView.getText().length());
            showToast(getStringRes(R.string.social_input_comment_too_long));
        }
    }

}
