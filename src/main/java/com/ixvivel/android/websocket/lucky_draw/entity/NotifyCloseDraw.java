/*
 * Gson-mapped close-draw notification read from msg_data, carrying winners, this user's winner
 * flag and the draw configuration.
 */
package com.ixvivel.android.websocket.lucky_draw.entity;

import com.google.gson.Gson;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.entity.BaseEntity;

import java.util.ArrayList;

import org.json.JSONObject;

public class NotifyCloseDraw implements BaseEntity {
	public int is_winner;
	public int join_count;
	public String draw_id;
	public ArrayList<UserEntity> winners;
	public DrawConfigEntity draw_config;
	public String invalid_msg;

	public static NotifyCloseDraw fromJson(JSONObject json) {
		NotifyCloseDraw result = null;
		// Null json yields null; missing msg_data parses "{}", producing an instance with zero
		// ints and null references.
		if (json != null) {
			JSONObject msgData = json.optJSONObject("msg_data");
			result = new Gson().fromJson(msgData != null ? msgData.toString() : "{}", NotifyCloseDraw.class);
		}
		return result;
	}

}
