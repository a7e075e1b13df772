/*
 * Declares a BaseCenterDialog subclass whose protected constructor hands null to the base
 * constructor.
 */
package com.ixvivel.android.modules.livepusher.size_window_link.dialog;

import com.ixvivel.android.common.base.BaseCenterDialog;

public class LinkGuestTipDialog extends BaseCenterDialog {
  
    protected int getLayoutId() {
        throw new AbstractMethodError();
    }

    protected LinkGuestTipDialog() {
        super(null);
    }
    
}
