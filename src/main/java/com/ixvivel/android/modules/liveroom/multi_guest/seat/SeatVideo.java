package com.ixvivel.android.modules.liveroom.multi_guest.seat;

import android.view.SurfaceView;

/**
 * A seat's remote video view. videoReady decides when loading ends.
 */
public class SeatVideo {
    public SurfaceView videoView;
    public boolean videoReady = false;
}
