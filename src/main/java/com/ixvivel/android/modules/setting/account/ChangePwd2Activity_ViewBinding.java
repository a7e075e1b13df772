/*
 * Binds ChangePwd2Activity's views to its fields and sends clicks on the eye and clear icons to
 * its onClick. Each required view is looked up in the source view; ButterKnife's Utils throws when
 * a view is missing or has the wrong type. The two clickable views are kept so unbind can detach
 * their listeners. unbind works once: it clears the target's view fields and listeners, and a
 * second call throws IllegalStateException.
 */
package com.ixvivel.android.modules.setting.account;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;
import com.pribevel.base.views.TitleBar;

public class ChangePwd2Activity_ViewBinding implements Unbinder {
    /**
     * target becomes null after unbind, which is how a repeated unbind is detected.
     */
    private ChangePwd2Activity target;
    /**
     * These views are kept only so unbind can remove their click listeners.
     */
    private View eyeCloseView;
    private View passwordClearView;

    public ChangePwd2Activity_ViewBinding(final ChangePwd2Activity target, View source) {
        this.target = target;

        View view;
        target.nnTitleBar = Utils.findRequiredViewAsType(source, R.id.nn_title_bar, "field 'nnTitleBar'", TitleBar.class);
        target.etPasswordInput = Utils.findRequiredViewAsType(source, R.id.et_password_input, "field 'etPasswordInput'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_eye_close, "field 'ivEyeClose' and method 'onClick'");
        target.ivEyeClose = Utils.castView(view, R.id.iv_eye_close, "field 'ivEyeClose'", ImageView.class);
        this.eyeCloseView = view;
        // DebouncingOnClickListener ignores rapid repeat clicks, then passes the view to onClick,
        // where its id picks the branch.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tvNext'", TextView.class);
        target.privacyText = Utils.findRequiredViewAsType(source, R.id.privacy_text, "field 'privacyText'", TextView.class);
        // The clear icon has no field on the activity, only the onClick route, so only this
        // binding holds a reference to it.
        view = Utils.findRequiredView(source, R.id.iv_password_clear, "method 'onClick'");
        this.passwordClearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        ChangePwd2Activity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // target is cleared first, so any later unbind call fails on the null check.
            this.target = null;
            target.nnTitleBar = null;
            target.etPasswordInput = null;
            target.ivEyeClose = null;
            target.tvNext = null;
            target.privacyText = null;
            this.eyeCloseView.setOnClickListener(null);
            this.eyeCloseView = null;
            this.passwordClearView.setOnClickListener(null);
            this.passwordClearView = null;
        }
    }
}
