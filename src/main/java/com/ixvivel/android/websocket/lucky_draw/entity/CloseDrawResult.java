/*
 * Gson-mapped result of closing a lucky draw, read from the msg_data object of a socket message.
 * Field names are the JSON keys, so renaming one stops it from being filled.
 */
package com.ixvivel.android.websocket.lucky_draw.entity;

import com.google.gson.Gson;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.entity.BaseEntity;

import java.util.ArrayList;

import org.json.JSONObject;

public class CloseDrawResult implements BaseEntity {
	public ArrayList<UserEntity> winners;
	public String draw_id;
	public int end_status;
	public int join_count;
	public int cost;
	public int host_id;
	public long end_time;
	public long create_time;
	public DrawConfigEntity draw_config;

	public static CloseDrawResult fromJson(JSONObject json) {
		CloseDrawResult result = null;
		// A null json returns null; a missing msg_data is parsed as "{}", giving an instance with
		// every field at its default rather than null.
		if (json != null) {
			JSONObject msgData = json.optJSONObject("msg_data");
			result = new Gson().fromJson(msgData != null ? msgData.toString() : "{}", CloseDrawResult.class);
		}
		return result;
	}
}
