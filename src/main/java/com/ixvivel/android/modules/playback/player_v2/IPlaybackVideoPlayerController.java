/*
 * Abstract FrameLayout base that keeps ControllerListener callbacks for orientation changes,
 * play-state changes, back and playback restore. The list is protected so subclasses can read it
 * directly; being copy-on-write, iterating it sees a fixed snapshot, and listeners added or
 * removed meanwhile do not disturb that loop.
 */
package com.ixvivel.android.modules.playback.player_v2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class IPlaybackVideoPlayerController extends FrameLayout {

    protected CopyOnWriteArrayList<ControllerListener> listeners = new CopyOnWriteArrayList<>();

    public IPlaybackVideoPlayerController(Context context) {
        super(context);
    }

    public IPlaybackVideoPlayerController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface ControllerListener {
        void onOrientationChanged(int newOrientation);

        void onPlayStateChanged(boolean isPlaying);

        void onBack();

        void restorePlayback();
    }

    public void addListener(final ControllerListener listener) {
        // Null and already registered listeners are ignored, so each listener appears in the list
        // at most once.
        if (listener == null) return;
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
}
