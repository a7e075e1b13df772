/*
 * Adds a bubble controller to the base live room delegate. The controller is created in bindView,
 * receives the event-bus events passed to this delegate, and has its timers stopped in unbindView.
 * Events that arrive while the controller is null are dropped.
 */
package com.ixvivel.android.modules.gamelive.mobile_game;

import android.view.View;

import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.modules.liveroom.LiveRoomDelegate;
import com.ixvivel.android.modules.liveroom.LightUpBubbleController;

public class MobileGameChatDelegate extends LiveRoomDelegate {
    public MobileGameChatDelegate(BaseActivity activity) {
        super(activity);
    }

    private LightUpBubbleController chatHelper;

    @Override
    public void bindView(View view) {
        super.bindView(view);

        this.chatHelper = new LightUpBubbleController(getActivity(), null, this);
    }

    @Override
    public void unbindView() {
        if (this.chatHelper != null) {
            this.chatHelper.stopTimers();
        }
        super.unbindView();
    }

    @Override
    public void onEventBusMainThread(EventWrapper event) {
        // Does not call super, so the base class's handling of these events does not run for this
        // delegate.
        if (this.chatHelper != null) {
            this.chatHelper.onEvent(event);
        }
    }
}
