/*
 * Runs once an item has entered far enough: it sets the state to 1 so the lane may accept another
 * item, then notifies the listener.
 */
package com.ixvivel.android.modules.liveroom.danmu;

class DanmuTimeoutTask implements Runnable {

    final DanmuItemView item;
    final DanmuItemView.DanmuItemListener listener;

    DanmuTimeoutTask(DanmuItemView danmuItemView, DanmuItemView.DanmuItemListener listener) {
        this.item = danmuItemView;
        this.listener = listener;
    }

    @Override
    public void run() {
        item.state = 1;
        if (listener != null) {
            listener.onItemTimeout();
        }
    }

}
