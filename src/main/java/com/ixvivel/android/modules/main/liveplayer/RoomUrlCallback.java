/*
 * Abstract live URL callback for room requests; it adds no members of its own.
 */
package com.ixvivel.android.modules.main.liveplayer;

import com.ixvivel.android.modules.liveroom.LiveUrlFetcher;

abstract class RoomUrlCallback implements LiveUrlFetcher.LiveUrlCallback {
}
