/*
 * Reacts to the loading signal: true, which loadEntity posts when neither login nor games need
 * showing, opens MainActivity and finishes this activity; false hides the loading view.
 */
package com.ixvivel.android.modules.like_tag;

import android.content.Intent;
import android.view.View;

import androidx.lifecycle.Observer;

import com.ixvivel.android.modules.main.MainActivity;

class LikeTagLoginObserver implements Observer {

    final LikeTagEventHandler handler;

    LikeTagLoginObserver(LikeTagEventHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onChanged(Object o) {
        boolean loginSuccess = (boolean) o;
        if (loginSuccess) {
            Intent intent = new Intent(handler.activity, MainActivity.class);
            if (handler.activity != null) {
                handler.activity.startActivity(intent);
                handler.activity.finish();
            }
        } else {
            if (handler.loadingView != null) {
                handler.loadingView.setVisibility(View.GONE);
            }
        }
    }
}
