/*
 * Empties the name field of an EditUserNameActivity on click; because this goes through setText,
 * the field's text watchers see the empty text as they would typing.
 */
package com.ixvivel.android.modules.me.edit_profile;

import android.view.View;

class ClearUserNameClickListener implements View.OnClickListener {

    final EditUserNameActivity activity;

    ClearUserNameClickListener(EditUserNameActivity editUserNameActivity) {
        this.activity = editUserNameActivity;
    }

    @Override
    public void onClick(View v) {

        activity.titleEdit.setText("");
    }
}
