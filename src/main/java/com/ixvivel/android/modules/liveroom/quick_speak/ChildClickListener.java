/*
 * Reacts to taps on a row's two delete controls. Tapping the icon closes any row already open,
 * slides the tapped row open and records it in the activity's openedDeleteView so other listeners
 * can close it later. Tapping the delete text closes the open row, removes that item from the
 * adapter, then recomputes the save action and footer visibility against the loaded list.
 */
package com.ixvivel.android.modules.liveroom.quick_speak;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pribevel.android.R;

class ChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {

    final QuickSpeakSettingActivity activity;

    ChildClickListener(QuickSpeakSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.iv_delete: {
                boolean keygon = false;
                if (activity.openedDeleteView != null) {
                    if (activity.openedDeleteView.isOpen()) {
                        keygon = true;
                        activity.openedDeleteView.closeIfOpen();
                    }
                }
                // instanceof is false for null, so a row whose view is not currently bound is
                // skipped instead of opened.
                View parent = adapter.getViewByPosition(activity.recyclerView, position, R.id.item_quick_speak);
                if (parent instanceof QuickSpeakDeleteView) {
                    activity.openedDeleteView = (QuickSpeakDeleteView) parent;
                    activity.openedDeleteView.open();
                }
                break;
            }
            case R.id.tv_delete: {
                boolean keygon = false;
                if (activity.openedDeleteView != null) {
                    if (activity.openedDeleteView.isOpen()) {
                        keygon = true;
                        activity.openedDeleteView.closeIfOpen();
                    }
                }
                adapter.remove(position);
                // The save action shows only while the list differs from originalList. The footer
                // stays visible below 10 items, so deleting one of 10 brings the add row back.
                if (activity.titleBar != null && activity.footerView != null
                        && activity.adapter != null) {
                    activity.titleBar.getRightActionTextView().setVisibility(activity.getKeyHelper() ? View.VISIBLE : View.INVISIBLE);
                    activity.footerView.setVisibility(activity.adapter.getData().size() < 10 ? View.VISIBLE : View.INVISIBLE);
                }
                break;
            }
            default: {
                break;
            }
        }
    }

}
