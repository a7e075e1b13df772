/*
 * Forwards a click on any view it is attached to into LDWriteAddressActivity's companion
 * submitAddress, passing the activity given at construction.
 */
package com.ixvivel.android.modules.private_chat;

import android.view.View;

final class AddressClickListener implements View.OnClickListener {

    final LDWriteAddressActivity activity;

    @Override
    public final void onClick(View v) {
        LDWriteAddressActivity.Companion.submitAddress(activity);
    }

    AddressClickListener(LDWriteAddressActivity activity) {
        this.activity = activity;
    }
}
