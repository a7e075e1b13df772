/*
 * Shows a face-gift tip for gifts the current user sends, one at a time. An event carrying a JSON
 * "onGift" command whose gift resource has face_gift == 1 is shown at once if nothing is showing;
 * otherwise it is queued. Each display arms hideRunnable for 3 seconds. That runnable hides the
 * tip and, after a 300 ms gap, shows the next queued message through ShowGiftTask, or clears
 * showing when none remain. All of this runs on the main-thread Handler.
 */
package com.ixvivel.android.modules.liveroom.giftanim.face_gift;

import android.os.Handler;
import android.view.View;
import android.view.ViewStub;

import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BasePresenter;
import com.ixvivel.android.common.helper.giftres.GiftResCollector;
import com.ixvivel.android.common.helper.giftres.GiftResEntity;
import com.ixvivel.android.websocket.room_im.entity.GiftEntity;

import app.session.UserSession;
import app.log.Logger;

import org.json.JSONObject;

public class FaceGiftPanel extends BasePresenter
{
    private volatile boolean              showing = false;

    private FaceGiftMessageQueue          queue   = new FaceGiftMessageQueue();

    private Handler handler = new Handler();

    private FaceGiftTipView tipView;

    public FaceGiftPanel(BaseActivity activity)
    {
        super(activity);
    }

    @Override
    public void onInit()
    {}

    /**
     * Drops queued messages and every pending callback, including a scheduled ShowGiftTask. It
     * also resets showing, so the next gift is shown at once.
     */
    @Override
    public void unbindView()
    {
        super.unbindView();
        queue.clear();
        handler.removeCallbacksAndMessages(null);
        showing = false;
    }

    @Override
    public void onEventBusMainThread(EventWrapper event)
    {
        if (event == null)
        {
            return;
        }
        switch (event.getEventCode())
        {
            // The event data is cast to JSONObject, and cmd is compared case-insensitively.
            case 49153:
                JSONObject jsonObject = (JSONObject) event.getData();
                String cmd = jsonObject.optString("cmd");
                if ("onGift".equalsIgnoreCase(cmd))
                {
                    GiftEntity giftEntity = GiftEntity.fromJson(jsonObject);
                    // Only gifts whose userId equals the session user's id are shown.
                    if (giftEntity != null && giftEntity.userId == UserSession.getUserId())
                    {
                        GiftResEntity giftResEntity = GiftResCollector.getInstance().getGiftRes(giftEntity.giftId);
                        if (giftResEntity != null && giftResEntity.face_gift == 1)
                        {
                            // The id is the current time in milliseconds. The queue therefore
                            // skips a message only when another was created in the same
                            // millisecond.
                            FaceGiftMessageQueue.GiftMessage message = new FaceGiftMessageQueue.GiftMessage(System.currentTimeMillis(), giftResEntity.picUrl);

                            // showing is set before showGift. Gifts arriving while a tip is up go
                            // to the queue instead.
                            if (!showing)
                            {
                                showing = true;
                                showGift(message);
                                Logger.println(3, "showFaceGiftComingDialog", giftResEntity.giftName, null);
                            }
                            else
                            {
                                queue.offer(message);
                                Logger.println(3, "showFaceGiftComingDialog", "queue.addGift(giftResEntity)", null);
                            }
                        }
                    }
                }
                break;
            // This hides the tip but leaves showing true. The pending hideRunnable later finds the
            // queue empty and resets it.
            case 45316:
                queue.clear();
                if (tipView != null)
                {
                    tipView.hide();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setViewStub(ViewStub stubCover)
    {
        super.setViewStub(stubCover);
    }

    void showGift(final FaceGiftMessageQueue.GiftMessage message)
    {
        // The presenter's root view is inflated once, set to GONE, and wrapped in a single
        // FaceGiftTipView reused for every gift.
        if (tipView == null)
        {
            if (rootView == null)
            {
                if (rootView == null)
                {
                    inflateView();
                }
                rootView.setVisibility(View.GONE);
            }
            tipView = new FaceGiftTipView(getActivity(), rootView);
        }
        tipView.show(message);

        // Removing first restarts the 3-second timer, so only one hide is ever pending.
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, 3000);
    }

    private Runnable hideRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // While the activity is not visible, the runnable only reschedules itself every 3
            // seconds. The tip and queue stay as they are until the activity returns.
            if (!isActivityVisible())
            {
                handler.postDelayed(this, 3000);
                return;
            }
            if (tipView != null)
            {
                tipView.hide();
            }
            //如果Queue中还有 礼物消息，接着显示
            FaceGiftMessageQueue.GiftMessage message = queue.poll();
            if (message != null)
            {
                showing = true;
                // showing stays true during the 300 ms gap, so gifts arriving then are queued, not
                // shown on top.
                handler.postDelayed(new ShowGiftTask(FaceGiftPanel.this, message), 300);
            }
            else
            {
                showing = false;
            }
        }
    };
}
