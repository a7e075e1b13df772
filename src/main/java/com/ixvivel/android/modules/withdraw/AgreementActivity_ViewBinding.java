/*
 * Connects AgreementActivity to its layout: the constructor finds the required agree button,
 * stores it in the activity's field and routes its debounced clicks to onViewClicked. unbind
 * reverses both steps and may run only once.
 */
package com.ixvivel.android.modules.withdraw;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevel.android.R;

public class AgreementActivity_ViewBinding implements Unbinder {
    private AgreementActivity target;

    private View agreeBtnView;

    @UiThread
    public AgreementActivity_ViewBinding(final AgreementActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.agree_btn, "field 'agreeBtn' and method 'onViewClicked'");
        target.agreeBtn = Utils.castView(view, R.id.agree_btn, "field 'agreeBtn'", TextView.class);
        agreeBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AgreementActivity target = this.target;
        // A second unbind finds target already null and fails here instead of touching cleared
        // views.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.agreeBtn = null;

        // Detaching the listener drops the anonymous handler's reference back to the activity.
        agreeBtnView.setOnClickListener(null);
        agreeBtnView = null;
    }
}
