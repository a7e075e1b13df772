/*
 * Drives a bubble animation inside the live room. setupBubble inflates the layout and wraps the
 * bound GLBubbleView in a LightUpBubbleController. Every other public method forwards to that
 * controller and does nothing while it is still null. unbindView stops the controller's timers
 * before the base unbind runs. BubbleCounter is a separate counter whose level sets how much each
 * consume step removes.
 */
package com.ixvivel.android.modules.liveroom;

import android.view.ViewStub;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.view.glbubble.GLBubbleView;

public class BubbleDelegate extends LiveRoomDelegate {

    public BubbleDelegate(BaseActivity activity) {
        super(activity);
    }

    @BindView(R.id.bubble_view)
    GLBubbleView mBubbleView;

    /**
     * Set only by setupBubble, and each call replaces it with a new controller.
     */
    private LightUpBubbleController bubbleController;

    public void stopBubbles() {
        if (bubbleController != null) {
            bubbleController.hideBubbles();
        }
    }

    public void startBubbles() {
        if (bubbleController != null) {
            bubbleController.resetLightUp();
        }
    }

    @Override
    public void setViewStub(ViewStub viewStub) {
        setupBubble(viewStub);
    }

    public void setupBubble(ViewStub viewStub) {
        super.setViewStub(viewStub);
        // The controller is handed mBubbleView, so the layout must be inflated before the
        // controller is constructed.
        if (rootView == null) {
            inflateView();
        }
        bubbleController = new LightUpBubbleController(getActivity(), mBubbleView, this);

    }

    public void setBubbleEnabled(boolean enabled) {
        if (bubbleController != null) {
            bubbleController.setActive(enabled);
        }
    }

    @Override
    public void unbindView() {
        if (bubbleController != null) {
            bubbleController.stopTimers();
        }
        super.unbindView();
    }

    @Override
    public void onEventBusMainThread(EventWrapper wrapper) {
        if (bubbleController != null) {
            bubbleController.onEvent(wrapper);
        }
    }

    public static class BubbleCounter {
        public int level = 1;
        public int count = 0;

        public void reset() {
            this.count = 0;
            this.level = 1;
        }

        public void add(int bubbleCount) {
            this.count += bubbleCount;
            // Level is one per 500 accumulated, floored at 1: adding 1200 to zero gives level 2,
            // and adding 300 gives level 1.
            int level = this.count / 500;
            this.level = level <= 0 ? 1 : level;
        }

        public void consume() {
            // Level is not recomputed here, so a count of 1 at level 2 drops to -1 and hasCount
            // turns false.
            this.count -= this.level;
        }

        public boolean hasCount() {
            return this.count > 0;
        }
    }
}
