package com.pribevel.subscribe;

import com.ixvivel.android.modules.liveroom_game.room_shield.ShieldRecordManager;

/**
 * ShieldRecordManager under the name these callers use.
 */
public class ShieldRecordStore extends ShieldRecordManager {
}
