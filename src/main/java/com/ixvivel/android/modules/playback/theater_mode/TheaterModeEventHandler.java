/*
 * Theater-mode presenter holding no state of its own; its event callback returns on a null event
 * and otherwise reads the event code without acting on it.
 */
package com.ixvivel.android.modules.playback.theater_mode;

import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.base.BaseActivity;

public class TheaterModeEventHandler extends TheaterModeBase {
	public TheaterModeEventHandler(BaseActivity activity) {
		super(activity);

	}
	@Override
	public void onEventBusMainThread(EventWrapper event) {
		if (event == null) {
			return;
		}
		event.getEventCode();
	}

}
