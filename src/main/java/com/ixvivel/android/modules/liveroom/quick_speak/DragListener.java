/*
 * Drag callbacks for reordering rows. Starting a drag closes any slid-open delete row. Ending a
 * drag re-checks the order against the loaded list to show or hide the save action, and re-applies
 * the 10-item footer rule.
 */
package com.ixvivel.android.modules.liveroom.quick_speak;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemDragListener;

class DragListener implements OnItemDragListener {

    final QuickSpeakSettingActivity activity;

    DragListener(QuickSpeakSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
    }

    @Override
    public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
        boolean keygon = false;
        if (activity.openedDeleteView != null) {
            if (activity.openedDeleteView.isOpen()) {
                keygon = true;
                activity.openedDeleteView.closeIfOpen();
            }
        }
    }

    @Override
    public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
        if (activity.titleBar != null && activity.footerView != null
                && activity.adapter != null) {
            // Dragging an item back to its original slot leaves getKeyHelper false, so the save
            // action hides again.
            activity.titleBar.getRightActionTextView().setVisibility(activity.getKeyHelper() ? View.VISIBLE : View.INVISIBLE);
            activity.footerView.setVisibility(activity.adapter.getData().size() < 10 ? View.VISIBLE : View.INVISIBLE);
        }
    }

}
