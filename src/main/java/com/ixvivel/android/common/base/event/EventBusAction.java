/*
 * Forwards one EventWrapper to each presenter's onEventBusMainThread; returning false lets the
 * event reach every live presenter, not just the first.
 */
package com.ixvivel.android.common.base.event;

import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.base.BasePresenter;

public final class EventBusAction implements ActivityEventDispatcher.Action {
    private final EventWrapper event;

    @Override
    public final boolean invoke(BasePresenter presenter) {
        presenter.onEventBusMainThread(this.event);
        return false;
    }

    public EventBusAction(EventWrapper event2) {
        this.event = event2;
    }
}
