/*
 * Copies the prepared check box into the delegate's preparedChecked flag, which decides whether a
 * transfer start opens the target host's room. It also switches the box text between the white and
 * alpha_80_white colors.
 */
package com.ixvivel.android.modules.liveroom_game.transferroom;

import android.widget.CompoundButton;

import com.pribevel.android.R;

class PreparedCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final TransferRoomDelegate delegate;

    PreparedCheckedListener(TransferRoomDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        delegate.preparedChecked = isChecked;
        if (isChecked) {
            delegate.preparedCheckBox.setTextColor(delegate.getColor(R.color.white));
        } else {
            delegate.preparedCheckBox.setTextColor(delegate.getColor(R.color.alpha_80_white));
        }
    }
}
