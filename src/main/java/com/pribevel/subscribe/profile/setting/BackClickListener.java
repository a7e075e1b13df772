/*
 * Routes a tap on the title bar's left button to the activity's checkExit prompt, shared with the
 * back key.
 */
package com.pribevel.subscribe.profile.setting;

import android.view.View;

class BackClickListener implements  View.OnClickListener {
    final SubscribeSettingActivity activity;

    BackClickListener(SubscribeSettingActivity activity){
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.checkExit();
    }
}
