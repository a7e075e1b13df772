/*
 * Keeps the latest portrait full-screen flag for the live room by listening on the default
 * EventBus. The shared instance registers itself when it is constructed. onEventBusMainThread
 * stores the flag when event 8377 arrives, and getPortraitFullScreen returns it.
 */
package com.ixvivel.android.common.utils;

import android.app.Activity;

import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.modules.liveroom.LiveRoomActivity;
import com.ixvivel.android.modules.liveroom_game.GameLiveRoomActivity;

import app.log.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 监听直播间横竖屏相关事件
 */

public class RoomEventDispatcher {

	private boolean portraitFullScreen;

	/**
	 * Registration happens in the constructor, so every instance, including any built outside
	 * getInstance, receives events.
	 */
	public RoomEventDispatcher() {
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	public static RoomEventDispatcher getInstance() {
		return Holder.INSTANCE;
	}

	/**
	 * INSTANCE is built on the first getInstance call, when Holder is first initialized.
	 */
	private static class Holder {
		private static final RoomEventDispatcher INSTANCE = new RoomEventDispatcher();
	}

	public boolean getPortraitFullScreen() {
		return portraitFullScreen;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventBusMainThread(EventWrapper eventWrapper) {

		if (eventWrapper == null) {
			return;
		}
		switch (eventWrapper.getEventCode()) {
			case 8195:
				// The data is unboxed to boolean, so a null or non-Boolean payload throws.
				boolean isLandscape = (boolean) eventWrapper.getData();
				Logger.d("com.ixvivel.android.common.utils.h", "ooo isLandscape: " + isLandscape, null);
				break;
			case 8377:
				boolean isPortraitFullScreen = (boolean) eventWrapper.getData();
				Logger.d("com.ixvivel.android.common.utils.h", "ooo isPortraitFullScreen: " + isPortraitFullScreen, null);
				portraitFullScreen = isPortraitFullScreen;
				break;
			default:
				break;
		}
	}

	public void finishRoomActivity(Activity closingActivity) {
		if(closingActivity == null) {
			return;
		}

		if(closingActivity instanceof LiveRoomActivity) {
			((LiveRoomActivity) closingActivity).isLandscapeMode();
		}
		if(closingActivity instanceof GameLiveRoomActivity) {
			((GameLiveRoomActivity) closingActivity).isLandscape();
		}
	}
}
