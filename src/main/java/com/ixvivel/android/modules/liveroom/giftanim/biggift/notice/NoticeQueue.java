/*
 * Starts a GiftNotice for each gift item, all drawing into the same container. Each notice is kept
 * in a list until its RemovalListener callback removes it. clearAll releases every tracked notice
 * and empties the list.
 */
package com.ixvivel.android.modules.liveroom.giftanim.biggift.notice;

import android.content.Context;
import android.widget.RelativeLayout;

import com.ixvivel.android.modules.liveroom.gift.ReceiveGiftInfo;

import java.util.ArrayList;

public class NoticeQueue
{
    private Context        context;

    private RelativeLayout container;

    ArrayList<GiftNotice> notices = new ArrayList<>();

    public NoticeQueue(Context context, RelativeLayout container)
    {
        this.context = context;
        this.container = container;
    }

    public void clearAll()
    {
        // Each notice releases its animator, its hardware layer and the shared container's views.
        for (GiftNotice notice : notices)
        {
            notice.release();
        }
        notices.clear();
    }

    public void show(ReceiveGiftInfo item, long duration)
    {
        if (item == null)
        {
            return;
        }

        // Every notice gets its own callback, which drops exactly that notice from the list.
        GiftNotice notice = new GiftNotice(context, container, new RemovalListener()
        {
            @Override
            public void onRemoved(GiftNotice removed)
            {
                notices.remove(removed);
            }
        });
        notice.show(item, duration);
        notices.add(notice);
    }

    /**
     * Called once a notice's display has finished or failed, with the notice to forget.
     */
    interface RemovalListener
    {
        void onRemoved(GiftNotice removed);
    }
}
