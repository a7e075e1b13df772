/*
 * Marker type implemented by RoomVoteDelegate; it declares no methods.
 */
package com.ixvivel.android.modules.liveroom.vote;

public interface RoomVoteHost {
}
