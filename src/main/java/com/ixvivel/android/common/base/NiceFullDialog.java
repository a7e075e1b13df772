package com.ixvivel.android.common.base;

import android.os.Bundle;

/**
 * A BaseDialogFragment drawn without the dialog frame, so its layout sizes the whole window.
 */
public abstract class NiceFullDialog extends BaseDialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, 0);
    }
}
