/*
 * Takes the popup view but keeps no reference to it. Setting it as a listener makes a view
 * clickable while clicks do nothing.
 */
package com.ixvivel.android.modules.main.home_v3.home_activity;

import android.view.View;

/**
 * 空处理
 */
class PopupNoopClickListener implements View.OnClickListener {

    PopupNoopClickListener(ActivityEventView dialog) {
    }

    @Override
    public void onClick(View v) {

    }
}
