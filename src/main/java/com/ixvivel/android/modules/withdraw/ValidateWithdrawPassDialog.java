/*
 * Dialog for entering the withdrawal password in a fixed-length PasswordInputView. When the
 * entered text reaches the view's digit count, the text is passed to the registered
 * PasswordCallback and the dialog dismisses itself. Each show clears earlier input and sets a
 * 302dp width. Once the dialog is visible, it focuses the input and opens the keyboard.
 */
package com.ixvivel.android.modules.withdraw;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pribevel.android.R;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.view.PasswordInputView;

public class ValidateWithdrawPassDialog extends Dialog {
    @BindView(R.id.password_view)
    PasswordInputView passwordInputView;
    @BindView(R.id.tv_validate_password_title)
    TextView mValidatePasswordTitle;

    /**
     * May be null. Full-length input still dismisses the dialog without reporting the password.
     */
    private PasswordCallback listener;

    public ValidateWithdrawPassDialog(Context context) {
        super(context, R.style.NonoShadowDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated without a parent and bound before the listeners below are
        // attached, so the bound fields are already set.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.nn_validate_withdraw_pass_dialog, null);
        ButterKnife.bind(this, view);
        setContentView(view);
        setCanceledOnTouchOutside(true);
        passwordInputView.setOnTextChangedListener(new PasswordInputView.OnTextChangedListener() {
            @Override
            public void onChanged() {
                String passwordText = passwordInputView.getPasswordText();
                // Only an exact length fires. Null or shorter text does nothing, so with a digit
                // count of 6, the sixth digit triggers the callback and then the dismiss.
                if (passwordText != null && passwordText.length() == passwordInputView.getDigitCount()) {
                    if (listener != null) {
                        listener.onPasswordEntered(passwordText);
                    }
                    dismiss();
                }
            }
        });
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Focus is requested only once the window is showing, so the keyboard has a
                // focused target.
                passwordInputView.setFocusable(true);
                passwordInputView.setFocusableInTouchMode(true);
                passwordInputView.requestFocus();
                ScreenUtils.showSoftInput(getContext(), passwordInputView);
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show, which runs onCreate on the first show, so passwordInputView is
        // bound. Clearing it stops a reopened dialog from keeping the last password.
        passwordInputView.setText("");
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lps = window.getAttributes();
            // 302dp is converted to pixels and the height wraps its content. These are set after
            // super.show, once the window is showing.
            lps.width = ScreenUtils.dp2px(getContext(), 302F);
            lps.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lps);
        }
    }

    public void setListener(PasswordCallback listener) {
        this.listener = listener;
    }

    /**
     * Receives the full-length password once, just before the dialog dismisses itself.
     */
    public interface PasswordCallback {
        void onPasswordEntered(String password);
    }
}
