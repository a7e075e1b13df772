/*
 * Keeps one process-wide, sorted list of trailer entries and checks single trailers against the
 * cloud clock from GuestInfoManager. The list methods share the static trailerList and are
 * synchronized on the class. setTrailers, updateTrailer and removeTrailer each leave the list
 * sorted in the natural order of Trailers. The timing checks (isWithinWindow, isActive,
 * getDisplayDelay) read only the passed trailer and the cloud time. Separately, a JSON copy of a
 * trailer list is read from, or blanked in, the live-room preferences under one fixed key.
 */
package com.ixvivel.android.modules.liveroom_game.trailer;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pribevel.base.protocol.entity.LiveEnterStudioEntity;
import com.pribevel.network.protocol.GuestInfoManager;
import com.ixvivel.android.common.helper.image.AppInitHelper;

import app.prefs.PrefsProvider;
import app.session.UserSession;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class TrailerManager {
	/**
	 * Shared by every synchronized method; getTrailers hands out this same list, so callers see
	 * later changes to it.
	 */
	private static List<LiveEnterStudioEntity.Trailers> trailerList = new ArrayList<>();

	/**
	 * Replaces the contents rather than the list object; a null or empty argument leaves the list
	 * empty.
	 */
	public synchronized static void setTrailers(List<LiveEnterStudioEntity.Trailers> list) {
		try {
			trailerList.clear();
			if (list != null && list.size() > 0) {
				trailerList.addAll(list);
				Collections.sort(trailerList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public synchronized static List<LiveEnterStudioEntity.Trailers> getTrailers() {
		return trailerList;
	}

	/**
	 * 判断当前预告是否是在可显示窗口期内
	 * 1. trailer_time > cloud_time
	 * 2.trailer_time < cloud_time ,但是 cloud_time - trailer_time < 1min
	 * 以上两种情况可以播放预告
	 */
	public static boolean isWithinWindow(LiveEnterStudioEntity.Trailers trailer) {
		if(trailer == null) return false;
		if(trailer.trailer_time > GuestInfoManager.getCloudTime()) { //第一种情况
			return true;
		}

		// Past trailers stay playable for under a minute: with cloud time 100000 and trailer_time
		// 50000 the gap is 50000 < 60000, so true; a gap of exactly 60000 gives false.
		if(GuestInfoManager.getCloudTime() - trailer.trailer_time < 60*1000) {//第二种情况
			return true;
		}
		return false;
	}

	/**
	 * 判断是否可以显示
	 * 1. trailer_time > cloud_time
	 * 2. enable == 1
	 */
	public static boolean isActive(LiveEnterStudioEntity.Trailers trailer) {
		// Unlike isWithinWindow, a trailer whose time is now or already past is never active, and
		// enable must equal 1.
		return trailer != null && trailer.trailer_time > GuestInfoManager.getCloudTime() && trailer.enable == 1;
	}


	public synchronized static boolean containsTrailer(LiveEnterStudioEntity.Trailers trailer) {
		if(trailer == null) return false;
		if(TextUtils.isEmpty(trailer.trailer_id)) return false;
		// A logged-out user gets false even when the id is in the list.
		if(!UserSession.isLoggedIn()) { //未登录，不响应预告数据
			return false;
		}

		for (LiveEnterStudioEntity.Trailers trailers: trailerList) {
			if(trailer.trailer_id.equals(trailers.trailer_id)) {
				return true;
			}
		}
		return false;
	}

	public synchronized static void updateTrailer(LiveEnterStudioEntity.Trailers trailer) {
		try {
			if(trailer == null) return;
			if(TextUtils.isEmpty(trailer.trailer_id)) return;

			// Every entry with the same id gets these four fields copied, and the list is then
			// re-sorted because trailer_time may have moved; an unknown id changes nothing.
			for (LiveEnterStudioEntity.Trailers trailers: trailerList) {
				if(trailer.trailer_id.equals(trailers.trailer_id)) {
					trailers.trailer_time = trailer.trailer_time;
					trailers.enable = trailer.enable;
					trailers.trailer_label = trailer.trailer_label;
					trailers.trailer_pic = trailer.trailer_pic;
				}
			}
			Collections.sort(trailerList);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public synchronized static void removeTrailer(LiveEnterStudioEntity.Trailers trailer) {
		try {
			if(trailer == null) return;
			if(TextUtils.isEmpty(trailer.trailer_id)) return;

			Iterator<LiveEnterStudioEntity.Trailers> iterator = trailerList.iterator();
			while (iterator.hasNext()) {
				LiveEnterStudioEntity.Trailers trailers = iterator.next();
				if(trailers == null) continue;
				if(trailer.trailer_id.equals(trailers.trailer_id)) {
					iterator.remove();
				}
			}
			Collections.sort(trailerList);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 清除本地保存的预告数据
	 */
	public static void clearSavedTrailers() {
		PrefsProvider.getLiveRoomPrefs().put(AppInitHelper.getContext(), "game_room_trailer_save_key", "");
	}

	public static List<LiveEnterStudioEntity.Trailers> loadSavedTrailers() {
		List<LiveEnterStudioEntity.Trailers> trailers = null;
		try {
			Gson gson = new Gson();
			// An empty stored string, as written by clearSavedTrailers, makes this return null, as
			// does a parse failure.
			String temp = (String) PrefsProvider.getLiveRoomPrefs().get(AppInitHelper.getContext(), "game_room_trailer_save_key", "");
			if(TextUtils.isEmpty(temp)) {
				return null;
			}
			Type type = new TypeToken<List<LiveEnterStudioEntity.Trailers>>() {
			}.getType();
			trailers = gson.fromJson(temp, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return trailers;
	}

	public synchronized static void clearTrailers() {
		trailerList.clear();
	}

	/**
	 * 计算预告的显示延时
	 */
	public static long getDisplayDelay(LiveEnterStudioEntity.Trailers trailer) {
		long displayDelay = 0;
		//当前时间到预告时间还有1min，或者多于1min，那么就在预告时间-1min执行我们的显示
		if(trailer.trailer_time - GuestInfoManager.getCloudTime() >= 1 * 60 * 1000 ) {

			displayDelay =  trailer.trailer_time - 1 * 60 * 1000;

		} else if(trailer.trailer_time - GuestInfoManager.getCloudTime() >= 0){ //预告时间还没到，但是不足1min, 直接显示吧
			displayDelay = trailer.trailer_time;

		} else {//预告时间已经过去，不足1min时延时 1min显示
			// A trailer more than a minute late leaves the result at 0.
			if(GuestInfoManager.getCloudTime() - trailer.trailer_time < 1 * 60 * 1000) {
				displayDelay = trailer.trailer_time + 1 * 60 * 1000;
			}
		}

		return displayDelay;
	}

}
