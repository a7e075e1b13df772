/*
 * Centered-dialog subclass whose protected constructor passes null to the base dialog.
 */
package com.ixvivel.android.common.soloader;

import com.ixvivel.android.common.base.BaseCenterDialog;

public class SoLoadingUI extends BaseCenterDialog {


    @Override
    protected int getLayoutId() {
        throw new AbstractMethodError();
    }

    protected SoLoadingUI() {
        super(null);
    }
}
