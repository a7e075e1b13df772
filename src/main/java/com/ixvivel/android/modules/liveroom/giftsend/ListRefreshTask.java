/*
 * Runnable that makes the existing gift and pack adapters rebind all their cells, but only while
 * the panel is showing. A null adapter is skipped.
 */
package com.ixvivel.android.modules.liveroom.giftsend;

class ListRefreshTask implements Runnable {

    final GiftSendPanel panel;

    ListRefreshTask(GiftSendPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        if (panel.isShowing()) {
            if (panel.giftAdapter != null) {
                panel.giftAdapter.notifyDataSetChanged();
            }
            if (panel.packAdapter != null) {
                panel.packAdapter.notifyDataSetChanged();
            }
        }
    }
}
