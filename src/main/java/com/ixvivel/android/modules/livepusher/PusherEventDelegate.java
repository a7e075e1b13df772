/*
 * On event code 8205 whose data is an Intent, mutes the guest pusher, stops the chat list's
 * connection check, finishes the activity, clears the static liveRunning flag and routes to the
 * page in that Intent. The pusher and the chat list are each optional and are skipped when null.
 */
package com.ixvivel.android.modules.livepusher;

import android.content.Intent;

import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BasePresenter;
import com.ixvivel.android.entrance.DeepLinkRouter;
import com.ixvivel.android.modules.livepusher.pushdelegate.pusher.GuestPusher;

public class PusherEventDelegate extends BasePresenter {
    private ChatListDelegate chatList;
    private GuestPusher pusher;

    public PusherEventDelegate(BaseActivity activity, GuestPusher pusher, ChatListDelegate chatList) {
        super(activity);
        this.pusher = pusher;
        this.chatList = chatList;
    }

    public void onEventBusMainThread(EventWrapper event) {
        // Leave the live pusher and open the page carried by the event's intent.
        if (event != null && event.getEventCode() == 8205) {
            // The data is cast without a type check, so data of another type throws
            // ClassCastException, while null data just ends the handler.
            Intent intent = (Intent) event.getData();
            if (intent != null) {
                if (this.pusher != null) {
                    this.pusher.setMuted(true);
                }
                if (this.chatList != null) {
                    this.chatList.stopCheckConnection(false);
                }
                // finish only schedules the activity's end, so getActivity() can still be passed
                // to the router two lines below.
                getActivity().finish();
                LivePusherActivity.liveRunning = false;
                DeepLinkRouter.fastEnterPage(getActivity(), intent);
            }
        }
    }
}
