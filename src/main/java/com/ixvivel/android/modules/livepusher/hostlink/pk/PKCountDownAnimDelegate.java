/*
 * Presenter with no members of its own; its protected constructor passes null to BasePresenter.
 */
package com.ixvivel.android.modules.livepusher.hostlink.pk;

import com.ixvivel.android.common.base.BasePresenter;

public class PKCountDownAnimDelegate extends BasePresenter {
    protected PKCountDownAnimDelegate() {
        super(null);
    }
}
