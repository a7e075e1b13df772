/*
 * Implements a click listener whose constructor takes a platform view holder, a platform list and
 * a position.
 */
package com.ixvivel.android.modules.splash;

import android.view.View;

import java.util.List;

final class PlaceholderClickListener implements View.OnClickListener {

    PlaceholderClickListener(PlatformAdapter.PlatformViewHolder holder, List platformList, int position) {
    }

    @Override
    public final void onClick(View view) {
    }
}
