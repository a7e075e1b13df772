/*
 * A confirmation dialog for one topup item, with OK and cancel buttons and a checkbox for not
 * showing it again. Both buttons dismiss the dialog and then report to the listener whether OK was
 * pressed, the checkbox state, and the item given at construction. show sizes the window to wrap
 * its content once it is displayed.
 */
package com.ixvivel.android.modules.recharge;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pribevel.android.R;
import com.ixvivel.android.protocols.entity.TopupCoinBuyItems;

public class TopupTipsDialog extends Dialog {
    /**
     * Optional: with no listener set, button clicks only dismiss the dialog.
     */
    private OnResultListener listener;
    private TopupCoinBuyItems.TopupItemBean item;
    /**
     * ButterKnife fills this in onCreate, so it is null until the dialog has been created.
     */
    @BindView(R.id.not_show_anymore_checkbox)
    CheckBox notShowAnymoreCheckbox;

    public interface OnResultListener {
        void onResult(boolean confirm, boolean dontShowAnymore, TopupCoinBuyItems.TopupItemBean item);
    }

    public void setListener(OnResultListener l) {
        this.listener = l;
    }

    public TopupTipsDialog(Context context, TopupCoinBuyItems.TopupItemBean item) {
        super(context, R.style.NonoShadowDialog);
        this.item = item;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nn_topup_show_tips_dialog);
        // Binding must follow setContentView so that the views exist to be found.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.cancel_btn, R.id.ok_btn})
    public void onViewClicked(View view) {
        // Only the two ids bound in @OnClick reach this method, and any other id does nothing.
        switch (view.getId()) {
            case R.id.cancel_btn:
                // The dialog is dismissed before the listener is told the result.
                dismiss();
                if (null != listener) {
                    listener.onResult(false, notShowAnymoreCheckbox.isChecked(), item);
                }
                break;
            case R.id.ok_btn:
                dismiss();
                if (null != listener) {
                    listener.onResult(true, notShowAnymoreCheckbox.isChecked(), item);
                }
                break;
        }
    }

    @Override
    public void show() {
        // The layout parameters are applied after super.show so that they replace the size the
        // dialog was shown with. A null window skips the resizing.
        super.show();
        Window window = getWindow();
        if (null != window) {
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(wlp);
        }
    }

}
