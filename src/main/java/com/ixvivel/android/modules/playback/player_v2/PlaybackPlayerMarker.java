package com.ixvivel.android.modules.playback.player_v2;

/**
 * Declares no members, so implementing it adds no behaviour. Only type checks against it can
 * matter.
 */
public interface PlaybackPlayerMarker {
}
