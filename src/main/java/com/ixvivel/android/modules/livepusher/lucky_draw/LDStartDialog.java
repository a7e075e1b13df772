/*
 * Dialog fragment that takes pay-confirmation callbacks; onConfirm does nothing.
 */
package com.ixvivel.android.modules.livepusher.lucky_draw;

public class LDStartDialog extends androidx.fragment.app.DialogFragment implements LDPayDialog.PayConfirmListener   {

    @Override
    public void onConfirm() {
    }
}
