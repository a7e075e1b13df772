/*
 * Connects ChangePhone1Activity's view fields to the views in its layout, and releases them later.
 * The constructor looks up each required view and stores it on the activity. It also wires the eye
 * and clear icons to the activity's onClick through debouncing listeners. unbind reverses all of
 * this and may run only once, because a second call finds target null and throws.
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

public class ChangePhone1Activity_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and unbind; its null state is how unbind detects a repeated
     * call.
     */
    private ChangePhone1Activity target;
    /**
     * Kept only so that unbind can remove the click listener set on it.
     */
    private View eyeView;
    private View clearView;

    public ChangePhone1Activity_ViewBinding(ChangePhone1Activity changePhone1Activity, View view) {
        this.target = changePhone1Activity;
        // findRequiredViewAsType fails with the quoted description when the id is absent or has
        // another view type, so the layout must contain every one of these ids.
        changePhone1Activity.etPasswordInput = Utils.findRequiredViewAsType(view, R.id.et_password_input, "field 'etPasswordInput'", EditText.class);
        View eyeClose = Utils.findRequiredView(view, R.id.iv_eye_close, "field 'ivEyeClose' and method 'onClick'");
        changePhone1Activity.ivEyeClose = Utils.castView(eyeClose, R.id.iv_eye_close, "field 'ivEyeClose'", ImageView.class);
        this.eyeView = eyeClose;
        // The debouncing wrapper drops rapid repeated clicks before onClick runs, and onClick then
        // tells the icons apart by view id.
        eyeClose.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view) {
                changePhone1Activity.onClick(view);
            }
        });
        changePhone1Activity.tvForget = Utils.findRequiredViewAsType(view, R.id.tv_forget, "field 'tvForget'", TextView.class);
        changePhone1Activity.tvNext = Utils.findRequiredViewAsType(view, R.id.tv_next, "field 'tvNext'", TextView.class);
        changePhone1Activity.privacyText = Utils.findRequiredViewAsType(view, R.id.privacy_text, "field 'privacyText'", TextView.class);
        // The clear icon has no field, only a click handler. It is kept in clearView solely so unbind can
        // detach it.
        View passwordClear = Utils.findRequiredView(view, R.id.iv_password_clear, "method 'onClick'");
        this.clearView = passwordClear;
        passwordClear.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view) {
                changePhone1Activity.onClick(view);
            }
        });
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        ChangePhone1Activity changePhone1Activity = this.target;
        if (changePhone1Activity != null) {
            this.target = null;
            changePhone1Activity.etPasswordInput = null;
            changePhone1Activity.ivEyeClose = null;
            changePhone1Activity.tvForget = null;
            changePhone1Activity.tvNext = null;
            changePhone1Activity.privacyText = null;
            // Removing the listeners drops the views' reference, held through the anonymous
            // classes, back to the activity.
            this.eyeView.setOnClickListener(null);
            this.eyeView = null;
            this.clearView.setOnClickListener(null);
            this.clearView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
