/*
 * Copies the chosen spinner entry into the activity's editable browser field, so choosing a URL
 * from browserUrlAdapter fills the text box.
 */
package com.ixvivel.android.modules.setting;

import android.view.View;
import android.widget.AdapterView;

class BrowserSelectListener implements AdapterView.OnItemSelectedListener {
    final NonoDebugActivity activity;

    BrowserSelectListener(NonoDebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes browserUrlAdapter, so the spinner must be backed by that same
        // adapter.
        String item = activity.browserUrlAdapter.getItem(position);
        activity.browserEdit.setText(item);
    }

    /**
     * Clearing the selection leaves the text field unchanged.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
