package com.ixvivel.android.modules.livepusher.lucky_draw;

public class LDStartDialog extends androidx.core.app.r implements LDPayDialog.PayConfirmListener   {

    /**
     * Confirming the pay dialog has no effect here; the body is empty.
     */
    @Override
    public void onConfirm() {
    }
}
