/*
 * Reuses board message item views. obtainView hands out a recycled view or inflates a new one, and
 * recycleView returns views to a queue that keeps at most six.
 */
package com.ixvivel.android.modules.liveroom.board_rich_msg.msgboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.pribevel.android.R;

import java.util.concurrent.ConcurrentLinkedQueue;

public class MsgBoardViewPool {

    private LayoutInflater inflater;
    private int createdCount = 0;
    private ConcurrentLinkedQueue<View> recycledViews;

    public MsgBoardViewPool(Context context) {
        this.recycledViews = new ConcurrentLinkedQueue<>();
        this.inflater = LayoutInflater.from(context);
    }

    public View obtainView() {
        View view = recycledViews.poll();
        if (view == null) {
            // Inflated with no parent, so the view has no layout params until the caller adds it.
            view = inflater.inflate(R.layout.nn_liveroom_board_msg_item, null);
            createdCount++;
        }
        return view;
    }

    public void recycleView(View view) {
        if (view == null) {
            return;
        }
        if (recycledViews.size() < 6) {
            // Once six views are queued, further returned views are not kept.
            recycledViews.add(view);
        }
    }
}
