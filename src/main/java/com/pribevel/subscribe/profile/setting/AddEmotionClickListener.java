/*
 * Click handler for the adapter's add tile: any click goes to the adapter's OnAddClickListener
 * callback, and the clicked view is not used.
 */
package com.pribevel.subscribe.profile.setting;

import android.view.View;

class AddEmotionClickListener implements View.OnClickListener {

    final EmotionAdapter adapter;

    AddEmotionClickListener(EmotionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        adapter.callback.onAddClick();
    }
}
