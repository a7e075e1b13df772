/*
 * A presenter subclass whose protected constructor passes null to BasePresenter.
 */
package com.ixvivel.android.modules.splash;

import com.ixvivel.android.common.base.BasePresenter;

public class StartVideoDelegate extends BasePresenter {

    protected StartVideoDelegate() {
        super(null);
    }
}
