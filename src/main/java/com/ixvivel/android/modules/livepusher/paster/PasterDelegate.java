/*
 * Presenter subclass with no members of its own, constructed by passing null to BasePresenter.
 */
package com.ixvivel.android.modules.livepusher.paster;

import com.ixvivel.android.common.base.BasePresenter;

public class PasterDelegate extends BasePresenter {

    protected PasterDelegate() {
        super(null);
    }
}
