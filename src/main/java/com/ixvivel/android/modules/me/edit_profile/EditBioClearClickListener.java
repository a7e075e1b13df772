/*
 * Clears the titleEdit field of an EditBioActivity when clicked; this goes through setText, so
 * watchers on that field see the empty text.
 */
package com.ixvivel.android.modules.me.edit_profile;

import android.view.View;

class EditBioClearClickListener implements View.OnClickListener {
    final EditBioActivity activity;
    EditBioClearClickListener(EditBioActivity editBioActivity) {
        this.activity = editBioActivity;
    }

    @Override
    public void onClick(View v) {
        activity.titleEdit.setText("");
    }
}
