/*
 * Handles taps on the list footer. If a row's delete action is slid open, the tap only closes it.
 * Otherwise it sets editingIndex to -1 and opens an empty input dialog, so the sent text is
 * appended as a new entry.
 */
package com.ixvivel.android.modules.liveroom.quick_speak;

import android.view.View;

class AddClickListener implements View.OnClickListener {

    final QuickSpeakSettingActivity activity;

    AddClickListener(QuickSpeakSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean keygon = false;
        if (activity.openedDeleteView != null) {
            if (activity.openedDeleteView.isOpen()) {
                keygon = true;
                activity.openedDeleteView.closeIfOpen();
            }
        }
        if (!keygon) {
            activity.editingIndex = -1;
            activity.showInputDialog("");
        }
    }

}
