/*
 * Turns lifecycle ON_START and ON_STOP callbacks from whatever owner this observer is added to
 * into a foreground flag on AppForegroundTracker. It also posts an EventBus event: 57351 on start
 * and 57352 on stop. PlaybackLiveService subscribes to both codes.
 */
package com.ixvivel.android.modules.playback.float_window;

import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.helper.appstate.AppForegroundTracker;

import org.greenrobot.eventbus.EventBus;

public class AppBackgroundObserver implements LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void onForeground() {
        Log.d("AppBackgroundObserver", "ooo onForeground!");
        AppForegroundTracker.getInstance().setForeground(true);
        // The tracker flag is set before the event is posted, so subscribers that read
        // AppForegroundTracker see the new state.
        EventBus.getDefault().post(new EventWrapper(57351));
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onBackground() {
        Log.d("AppBackgroundObserver", "ooo onBackground!");
        AppForegroundTracker.getInstance().setForeground(false);
        EventBus.getDefault().post(new EventWrapper(57352));
    }
}
