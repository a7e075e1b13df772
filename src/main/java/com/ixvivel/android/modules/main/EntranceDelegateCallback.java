package com.ixvivel.android.modules.main;

import com.ixvivel.android.modules.main.entrance.ChooseEntranceDelegate;

/**
 * Starts the go-live flow of the tapped entrance option: live from the camera, a game, or a post.
 */
class EntranceDelegateCallback implements ChooseEntranceDelegate.EntranceListener {
    final MainActivity activity;

    EntranceDelegateCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFirstOptionClick() {
        this.activity.goLivePush();
    }

    @Override
    public void onSecondOptionClick() {
        this.activity.goLiveGame();
    }

    @Override
    public void onThirdOptionClick() {
        this.activity.goLivePost();
    }
}
