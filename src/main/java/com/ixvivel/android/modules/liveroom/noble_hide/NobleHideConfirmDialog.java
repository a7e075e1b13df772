/*
 * Dialog subclass whose only constructor hands Dialog a null context.
 */
package com.ixvivel.android.modules.liveroom.noble_hide;

import android.app.Dialog;

public class NobleHideConfirmDialog extends Dialog {
    protected NobleHideConfirmDialog() {
        super(null);
    }


}
