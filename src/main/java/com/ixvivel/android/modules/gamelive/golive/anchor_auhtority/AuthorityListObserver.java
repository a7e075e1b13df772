/*
 * Receives each new list of sections from LiveData, keeps it in the activity's items field and
 * hands that same list to the activity's adapter.
 */
package com.ixvivel.android.modules.gamelive.golive.anchor_auhtority;

import androidx.lifecycle.Observer;

import java.util.ArrayList;

class AuthorityListObserver implements Observer {
    final AnchorAuthorityActivity activity;

    AuthorityListObserver(AnchorAuthorityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Object value) {
        activity.items = (ArrayList) value;
        activity.adapter.setNewData(activity.items);
    }
}
