/*
 * BaseCenterDialog subclass whose only constructor is protected, takes no arguments and passes
 * null to the base.
 */
package com.ixvivel.android.modules.live_record.record_view;

import com.ixvivel.android.common.base.BaseCenterDialog;

public class PublishLiveVideoDialog extends BaseCenterDialog {

    protected int getLayoutId() {
        throw new AbstractMethodError();
    }

    protected PublishLiveVideoDialog() {
        super(null);
    }
}
