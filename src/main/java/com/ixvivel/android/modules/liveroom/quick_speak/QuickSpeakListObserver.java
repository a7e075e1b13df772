/*
 * Applies each list emitted by the view model. The adapter shows it and originalList takes a copy
 * as the baseline that getKeyHelper compares against, then the save action and add-footer
 * visibility are recomputed. A null emission keeps the previous baseline.
 */
package com.ixvivel.android.modules.liveroom.quick_speak;

import android.view.View;

import androidx.lifecycle.Observer;

import java.util.List;

class QuickSpeakListObserver implements Observer {

    final QuickSpeakSettingActivity activity;

    QuickSpeakListObserver(QuickSpeakSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Object o) {
        List<String> list = (List<String>) o;
        activity.adapter.setNewData(list);
        if (list != null) {
            // originalList is refilled element by element rather than assigned, so later edits to
            // the adapter's list do not move the baseline.
            activity.originalList.clear();
            activity.originalList.addAll(list);
        }
        if (activity.titleBar != null && activity.footerView != null
                && activity.adapter != null) {
            activity.titleBar.getRightActionTextView().setVisibility(activity.getKeyHelper() ? View.VISIBLE : View.INVISIBLE);
            activity.footerView.setVisibility(activity.adapter.getData().size() < 10 ? View.VISIBLE : View.INVISIBLE);
        }
    }

}
