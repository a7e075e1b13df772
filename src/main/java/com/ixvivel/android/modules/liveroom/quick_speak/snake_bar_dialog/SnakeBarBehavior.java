/*
 * CoordinatorLayout.Behavior with no overrides, so the default behavior applies;
 * SnackBarManager.show sets it on the panel's layout params.
 */
package com.ixvivel.android.modules.liveroom.quick_speak.snake_bar_dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class SnakeBarBehavior extends CoordinatorLayout.Behavior<View> {


    public SnakeBarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
