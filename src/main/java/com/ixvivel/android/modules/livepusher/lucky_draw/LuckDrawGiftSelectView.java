/*
 * RecyclerView that lays out its items in one horizontal row: the one-argument constructor
 * delegates to the two-argument one, which installs a horizontal LinearLayoutManager, so callers
 * need not set a layout manager.
 */
package com.ixvivel.android.modules.livepusher.lucky_draw;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LuckDrawGiftSelectView extends RecyclerView {

    public LuckDrawGiftSelectView(Context context) {
        this(context, null);
    }

    public LuckDrawGiftSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayoutManager _linearLayoutManager = new LinearLayoutManager(context);
        _linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(_linearLayoutManager);
    }
}
