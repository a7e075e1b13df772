/*
 * Modal dialog that collects a withdrawal password in a PasswordInputView and submits it on its
 * own once every digit is entered. The text goes to the registered PasswordSubmitListener, and
 * then the dialog dismisses itself. Each time it appears, it focuses the input and opens the
 * keyboard, and show() sizes the window to a fixed width.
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

public class WithdrawPassInputDialog extends Dialog {

    @BindView(R.id.amount_text)
    TextView amountText;
    @BindView(R.id.password_view)
    PasswordInputView passwordInputView;

    /**
     * May stay null; a complete password then only dismisses the dialog.
     */
    private PasswordSubmitListener listener;

    public interface PasswordSubmitListener {
        void onPasswordSubmit(String password);
    }

    public WithdrawPassInputDialog(Context context) {
        super(context, R.style.NonoShadowDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.nn_withdraw_pass_input_dialog, null);
        ButterKnife.bind(this, view);

        setContentView(view);

        setCanceledOnTouchOutside(true);

        passwordInputView.setOnTextChangedListener(new PasswordInputView.OnTextChangedListener() {
            @Override
            public void onChanged() {
                String passwordText = passwordInputView.getPasswordText();
                // Fires only when the text length equals getDigitCount(), for example on the sixth
                // digit of a six-digit view; shorter input does nothing.
                if (passwordText != null && passwordText.length() == passwordInputView.getDigitCount()) {
                    if (listener != null) {
                        listener.onPasswordSubmit(passwordText);
                    }
                    dismiss();
                }
            }
        });

        // Runs each time the dialog appears. It makes the input focusable in touch mode so it can
        // take focus and receive the keyboard.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                passwordInputView.setFocusable(true);
                passwordInputView.setFocusableInTouchMode(true);
                passwordInputView.requestFocus();
                ScreenUtils.showKeyboard(getContext(), passwordInputView);
            }
        });
    }

    @Override
    public void show() {
        super.show();

        // Resized after super.show(), which on the first call runs onCreate and sets the content;
        // the width becomes 302 dp and the height wraps the content.
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = ScreenUtils.dpToPx(getContext(), 302f);
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
        }
    }

    public void setListener(PasswordSubmitListener listener) {
        this.listener = listener;
    }
}
