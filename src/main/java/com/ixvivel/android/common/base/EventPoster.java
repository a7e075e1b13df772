/*
 * Gives subclasses one method that posts an EventWrapper to the default EventBus.
 */
package com.ixvivel.android.common.base;

import com.pribevel.common.event.EventWrapper;

import org.greenrobot.eventbus.EventBus;

public abstract class EventPoster {

    public void postEvent(EventWrapper wrapper) {
        EventBus.getDefault().post(wrapper);
    }

}
