/*
 * Presenter with no members of its own, passing a null activity to BasePresenter.
 */
package com.ixvivel.android.modules.livepusher;

import com.ixvivel.android.common.base.BasePresenter;

public class GoLiveGuideDelegate extends BasePresenter {

    protected GoLiveGuideDelegate() {
        super(null);
    }
}
