/*
 * ButterKnife-style binding for MessageDialogActivity. The constructor finds each view by id,
 * assigns the activity's fields and attaches debouncing click listeners to the ok and cancel
 * buttons, both of which call onViewClicked. The button views are kept here so unbind can detach
 * their listeners after nulling the fields.
 */
package com.ixvivel.android.modules.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribevel.android.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MessageDialogActivity_ViewBinding implements Unbinder {

    private MessageDialogActivity target;

    private View okBtnView;

    private View cancelBtnView;

    public MessageDialogActivity_ViewBinding(
            MessageDialogActivity target, View source) {
        this.target = target;

        target.titleText = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleText'", TextView.class);
        target.messageText = Utils.findRequiredViewAsType(source, com.pribevel.android.R.id.confirm_message_text, "field 'messageText'", TextView.class);
        target.btnContainer = Utils.findRequiredViewAsType(source, com.pribevel.android.R.id.btn_container, "field 'btnContainer'", LinearLayout.class);
        // One lookup serves both the field and the click listener; the description string names
        // both for the error message.
        View view = Utils.findRequiredView(source, com.pribevel.android.R.id.ok_btn, "field 'okBtn' and method 'onViewClicked'");
        target.okBtn = Utils.castView(view, com.pribevel.android.R.id.ok_btn, "field 'okBtn'", TextView.class);
        this.okBtnView = view;
        // DebouncingOnClickListener drops rapid repeated clicks, so a double tap does not call
        // onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, com.pribevel.android.R.id.cancel_btn, "field 'cancelBtn' and method 'onViewClicked'");
        target.cancelBtn = Utils.castView(view, com.pribevel.android.R.id.cancel_btn, "field 'cancelBtn'", TextView.class);
        this.cancelBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.btnDivider = Utils.findRequiredView(source, com.pribevel.android.R.id.btn_divider, "field 'btnDivider'");
    }

    @Override
    public void unbind() {
        MessageDialogActivity target = this.target;
        if (target == null) {
            // Calling unbind twice throws, since target is nulled on the first call.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.titleText = null;
        target.messageText = null;
        target.btnContainer = null;
        target.okBtn = null;
        target.cancelBtn = null;
        target.btnDivider = null;

        // Removing the listeners stops the views holding the activity through the anonymous
        // listeners.
        this.okBtnView.setOnClickListener(null);
        this.okBtnView = null;
        this.cancelBtnView.setOnClickListener(null);
        this.cancelBtnView = null;
    }
}
