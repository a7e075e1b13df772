/*
 * Gson-mapped start-draw result read from msg_data, with field names matching JSON keys.
 */
package com.ixvivel.android.websocket.lucky_draw.entity;

import com.google.gson.Gson;
import com.pribevel.common.entity.BaseEntity;

import org.json.JSONObject;

public class StartDrawResult implements BaseEntity {

	public int cost;
	public int gift_count;
	public long create_time;
	public int join_count;
	public DrawConfigEntity draw_config;

	public int host_id;
	public long ts;

	public String draw_id;

	public static StartDrawResult formJson(JSONObject json) {
		StartDrawResult result = null;
		if (json != null) {
			JSONObject msgData = json.optJSONObject("msg_data");
			// Without msg_data the no-argument constructor is used directly, which gives the same
			// defaults as parsing "{}".
			result = msgData != null ? new Gson().fromJson(msgData.toString(), StartDrawResult.class) : new StartDrawResult();
		}
		return result;
	}

}
