/*
 * Makes the activity's streamInfoLayout clickable only while the switch is checked; nothing is
 * persisted, so the setting lasts only as long as the view.
 */
package com.ixvivel.android.modules.setting;

import android.widget.CompoundButton;

class StreamInfoClickableListener implements CompoundButton.OnCheckedChangeListener {

    final NonoDebugActivity activity;

    StreamInfoClickableListener(NonoDebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.activity.streamInfoLayout.setClickable(isChecked);
    }
}
