package com.ixvivel.android.modules.main;

import com.ixvivel.android.modules.main.entrance.ChooseEntranceDelegate;

/**
 * Hides the bottom tab while the entrance chooser shows and restores it on close; go-live starts
 * live quality.
 */
class EntranceDelegateCallback implements ChooseEntranceDelegate.EntranceListener {
    final MainActivity activity;

    EntranceDelegateCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShow() {
        this.activity.dismissBottomTab();
    }

    @Override
    public void onClose() {
        this.activity.showBottomTab();
    }

    @Override
    public void onGoLive() {
        this.activity.startLiveQuality();
    }
}
