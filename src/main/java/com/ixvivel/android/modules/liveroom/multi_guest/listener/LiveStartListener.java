/*
 * Callbacks for starting a live show: the started entity on success, or an error message.
 */
package com.ixvivel.android.modules.liveroom.multi_guest.listener;

import com.ixvivel.android.protocols.entity.StartLiveEntity;

public interface LiveStartListener {

    void onStartLive(StartLiveEntity entity);

    void onStartLiveError(String message);
}
