/*
 * Answers gesture queries from PlaybackLandscapeTouchView using the state of a
 * PlaybackLandTouchDelegate, and writes the touch flags held on that delegate. onTouchDown clears
 * all three flags, adjustBrightness sets seekTouching on its first call in a gesture, and
 * onTouchUp hides the tip for each flag that is set and then clears that flag. The tips are
 * therefore tied to one down-to-up sequence.
 */
package com.ixvivel.android.modules.playback.delegate;

import android.view.View;

import com.ixvivel.android.modules.liveroom.landscape.HitTester;
import com.ixvivel.android.modules.playback.PlaybackLandscapeTouchView;
import com.ixvivel.android.modules.playback.player.PlaybackUtils;
import com.ixvivel.android.modules.playback.player_v2.VideoPlayer;

import java.util.List;

class LandTouchCallback implements PlaybackLandscapeTouchView.GestureListener {
    final PlaybackLandTouchDelegate delegate;

    LandTouchCallback(PlaybackLandTouchDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean isGestureEnabled() {
        // Gestures are enabled only when the delegate is not in landscape; isSlideAllowed returns
        // the opposite.
        return !this.delegate.isLandscape();
    }

    @Override
    public boolean isTouchConsumed(float x, float y) {
        int i = 0;
        // The touch is consumed when any non-null hit tester in chatMessages contains the point;
        // an empty list never consumes it.
        if (this.delegate.chatMessages.size() > 0) {
            List<HitTester> chatMessages = delegate.chatMessages;
            int size = chatMessages.size();
            while (i < size) {
                HitTester testor = chatMessages.get(i);
                if (testor != null && testor.hitTest(x, y)) {
                    return true;
                }
                i++;
            }
        }
        return false;
    }

    @Override
    public boolean isSlideAllowed() {
        return this.delegate.isLandscape();
    }

    @Override
    public void onDoubleTap(float x, float y) {
        // A tap inside the theater-mode side panel sends no event.
        boolean hideSelectedTextBox = this.delegate.isTouchInSidePanel(x);
        if (!hideSelectedTextBox) {
            this.delegate.postEventId(57366);
            this.delegate.postEventId(57373);
        }
    }

    @Override
    public void onSingleTap(float x, float y) {
        // Unlike a double tap, a single tap posts only event 57366.
        boolean hideSelectedTextBox = this.delegate.isTouchInSidePanel(x);
        if (!hideSelectedTextBox) {
            this.delegate.postEventId(57366);
        }
    }

    @Override
    public void adjustBrightness(float touchY) {
        // On the first call of a gesture, the window's current brightness becomes the starting
        // value. A value at or below 0, such as -1, becomes 0.5, and a value above 0 but under
        // 0.01 is raised to 0.01.
        if (!this.delegate.seekTouching) {
            this.delegate.seekTouching = true;
            this.delegate.layoutVideoPlayerCenterTouch.setVisibility(View.VISIBLE);
            PlaybackLandTouchDelegate ldelegate = delegate;
            ldelegate.screenBrightness = PlaybackUtils.getActivity(ldelegate.getActivity()).getWindow().getAttributes().screenBrightness;
            if (delegate.screenBrightness <= 0.0f) {
                delegate.screenBrightness = 0.5f;
            } else if (delegate.screenBrightness < 0.01f) {
                delegate.screenBrightness = 0.01f;
            }
        }
        // Every later call in the same gesture only passes touchY on to changeBrightness.
        if (this.delegate.seekTouching) {
            this.delegate.changeBrightness(touchY);
        }
    }

    @Override
    public void adjustVolume(float touchY) {
    }

    @Override
    public void onTouchDown() {
        // Tips are hidden on touch down when the player is in any of these listed states or the
        // delegate is not in landscape; otherwise they stay until onTouchUp.
        if (VideoPlayer.getInstance().isIdle() || VideoPlayer.getInstance().isPreparing() || VideoPlayer.getInstance().isBufferingPlaying() || VideoPlayer.getInstance().isPrepared() || VideoPlayer.getInstance().isError() || VideoPlayer.getInstance().isCompleted() || !this.delegate.isLandscape()) {
            this.delegate.hideVolumeTip();
            this.delegate.hideSeekTip();
            this.delegate.hideBrightnessTip();
        }
        // All three flags are reset, so each gesture starts with none set.
        this.delegate.volumeTouching = false;
        this.delegate.brightnessTouching = false;
        this.delegate.seekTouching = false;
    }

    @Override
    public void onTouchUp() {
        if (this.delegate.volumeTouching) {
            this.delegate.hideVolumeTip();
            this.delegate.volumeTouching = false;
        }
        if (this.delegate.seekTouching) {
            this.delegate.hideSeekTip();
            this.delegate.seekTouching = false;
        }
        if (this.delegate.brightnessTouching) {
            this.delegate.hideBrightnessTip();
            this.delegate.brightnessTouching = false;
        }
    }
}
