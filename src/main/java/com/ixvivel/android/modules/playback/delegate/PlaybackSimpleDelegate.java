/*
 * A TheaterModeBase delegate with no behaviour of its own; bindView only forwards to the base
 * class.
 */
package com.ixvivel.android.modules.playback.delegate;

import android.view.View;

import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.modules.playback.theater_mode.TheaterModeBase;

public class PlaybackSimpleDelegate extends TheaterModeBase {

    public PlaybackSimpleDelegate(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void bindView(View rootView) {
        super.bindView(rootView);
    }

}
