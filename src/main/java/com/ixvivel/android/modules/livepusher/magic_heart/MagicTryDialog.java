/*
 * Top dialog that asks the user to try an effect. Its button marks the try as used, sends the
 * delegate's chosen effect and closes the dialog. The dialog cannot be closed by an outside touch,
 * by cancel or by the back key.
 */
package com.ixvivel.android.modules.livepusher.magic_heart;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import butterknife.OnClick;

import com.pribevel.android.R;
import com.ixvivel.android.common.base.BaseTopDialog;
import com.ixvivel.android.modules.liveroom.bottom_menu.view.MenuItemLayout;

import app.prefs.PrefsProvider;

public class MagicTryDialog extends BaseTopDialog {

    private OnTryListener listener;

    public MagicTryDialog(Context context) {
        super(context, false);
    }

    public void setListener(OnTryListener listener) {
        this.listener = listener;
    }

    @OnClick(R.id.tv_magic_btn_try)
    public void onClick() {
        // The callback's delegate is updated in order: the point is hidden, the flag stored, the
        // effect sent and event 16421 posted; without a listener the dialog only closes.
        if(listener != null){
            // the listener is always a MagicTryCallback
            MagicTryCallback callback = (MagicTryCallback) listener;
            MenuItemLayout containerMagic = callback.delegate.containerMagic;
            if (containerMagic != null) {
                containerMagic.setShowPoint(false);
            }
            PrefsProvider.getLivePushPrefs().put(callback.delegate.activity, "HAS_USED_MAGIC_AFTER_TRY", Boolean.valueOf(true));
            callback.delegate.sendSelectedMagic();
            callback.delegate.postEventId(16421);
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming the first back press keeps the dialog open; repeated presses return
                // false, but the dialog is not cancelable anyway.
                return (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.nn_livepusher_magic_try_tips_dialog_layout;
    }

    public interface OnTryListener{
    }

}
