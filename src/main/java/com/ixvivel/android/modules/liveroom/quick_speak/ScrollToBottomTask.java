/*
 * Delayed task, posted after an add, that scrolls the list to its end.
 */
package com.ixvivel.android.modules.liveroom.quick_speak;

class ScrollToBottomTask implements Runnable {

    final QuickSpeakSettingActivity activity;

    ScrollToBottomTask(QuickSpeakSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.recyclerView != null
                && activity.adapter != null
                && activity.adapter.getData().size() > 0) {
            // The data size is the footer's adapter position, so the scroll brings the add row
            // into view: with 4 items it scrolls to position 4.
            activity.recyclerView.scrollToPosition(activity.adapter.getData().size());
        }
    }

}
