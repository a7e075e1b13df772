/*
 * Shows a bottom dialog with login, sign-up and cancel buttons. Butter Knife binds the three
 * TextViews and sends their clicks to onClick. onClick dismisses the dialog, then passes the
 * clicked view to the listener given at construction, so the caller tells the buttons apart by the
 * view's id. onCreate lightens the background dim and sets each button's label as a spannable
 * styled with CustomCharacterStyle.
 */
package com.ixvivel.android.modules.splash;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevel.android.R;
import com.ixvivel.android.common.base.BaseBottomDialog;

import app.common.util.StringUtils;
import app.util.text.span.CustomCharacterStyle;
import app.util.text.span.SpannableBuilder;

public class PhoneLoginDialog extends BaseBottomDialog {
    @BindView(R.id.login_btn)
    TextView loginBtn;
    @BindView(R.id.register_btn)
    TextView registerBtn;
    @BindView(R.id.cancel_btn)
    TextView cancelBtn;

    /**
     * Every button press is forwarded to clickListener.
     */
    public PhoneLoginDialog(Context context, View.OnClickListener clickListener) {
        super(context);
        this.clickListener = clickListener;
    }

    @OnClick({R.id.login_btn, R.id.register_btn, R.id.cancel_btn})
    public void onClick(View v) {
        // The dialog is dismissed first, so it closes even when no listener was given; a null
        // listener only skips forwarding.
        dismiss();
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.nn_phone_login_dialog;
    }

    /**
     * Set once in the constructor and read on every button click.
     */
    private View.OnClickListener clickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        if (lp != null) {
            // dimAmount runs from 0 (no dimming) to 1 (fully dark), so 0.3 leaves the content
            // behind the dialog mostly visible.
            lp.dimAmount = 0.3f;
            getWindow().setAttributes(lp);
        }
        // A label is replaced only when its string resource is non-empty; otherwise the text from
        // the layout stays.
        String loginBtnText = getContext().getString(R.string.cmm_login);
        if (StringUtils.isNotEmpty(loginBtnText)) {
            SpannableBuilder loginBtnBuilder = new SpannableBuilder(loginBtnText, new CustomCharacterStyle());
            loginBtn.setText(loginBtnBuilder);
        }
        String registerBtnText = getContext().getString(R.string.login_sign_up);
        if (StringUtils.isNotEmpty(registerBtnText)) {
            SpannableBuilder registerBtnBuilder = new SpannableBuilder(registerBtnText, new CustomCharacterStyle());
            registerBtn.setText(registerBtnBuilder);
        }
        String cancelBtnText = getContext().getString(R.string.cmm_cancel);
        if (StringUtils.isNotEmpty(cancelBtnText)) {
            SpannableBuilder cancelBtnBuilder = new SpannableBuilder(cancelBtnText, new CustomCharacterStyle());
            cancelBtn.setText(cancelBtnBuilder);
        }
    }
}
