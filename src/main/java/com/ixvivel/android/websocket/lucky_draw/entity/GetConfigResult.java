/*
 * Gson-mapped draw configuration query result, read from the msg_data object of a socket message,
 * with field names matching the JSON keys.
 */
package com.ixvivel.android.websocket.lucky_draw.entity;

import com.google.gson.Gson;
import com.pribevel.common.entity.BaseEntity;

import org.json.JSONObject;

public class GetConfigResult implements BaseEntity {
	public int cost;
	public int gift_count;
	public long create_time;
	public int join_count;
	public DrawConfigEntity draw_config;

	/** 开奖的规则地址 */
	public String rule_page_url;
	public int join_status;
	public int host_id;
	public long ts;

	public String draw_id;

	public static GetConfigResult formJson(JSONObject json) {
		GetConfigResult result = null;
		// Null json yields null; a missing msg_data is parsed as "{}", so the caller gets a
		// default-filled instance instead.
		if (json != null) {
			JSONObject msgData = json.optJSONObject("msg_data");
			result = new Gson().fromJson(msgData != null ? msgData.toString() : "{}", GetConfigResult.class);
		}
		return result;
	}
}
