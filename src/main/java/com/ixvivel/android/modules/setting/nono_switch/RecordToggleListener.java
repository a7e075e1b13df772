/*
 * Turns a tap on the record toggle into a server request: a toggle checked after the tap maps to
 * state 0 and an unchecked one maps to 1, and the state is passed to changeRecordStatus.
 */
package com.ixvivel.android.modules.setting.nono_switch;

import android.view.View;

class RecordToggleListener implements View.OnClickListener {
    final RecordSwitchFragment fragment;

    RecordToggleListener(RecordSwitchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        int state = fragment.toggleButton.isChecked() ? 0 : 1;
        fragment.changeRecordStatus(state);
    }
}
