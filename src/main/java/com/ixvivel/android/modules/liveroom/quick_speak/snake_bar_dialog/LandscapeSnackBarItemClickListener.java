/*
 * Turns a tap on a landscape quick-chat row into a call to the view's message listener with that
 * row's text.
 */
package com.ixvivel.android.modules.liveroom.quick_speak.snake_bar_dialog;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

class LandscapeSnackBarItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    final LandscapeGameSnackBarChildView view;

    LandscapeSnackBarItemClickListener(LandscapeGameSnackBarChildView view) {
        this.view = view;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // There is no rapid-click check here, so each tap on a row reaches the listener; the data
        // must be a list of Strings.
        List<String> messages = adapter.getData();
        String messageText = messages.get(position);
        if (this.view.messageListener != null) {
            this.view.messageListener.onSelect(messageText);
        }
    }
}
