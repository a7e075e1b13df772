/*
 * Holds the common envelope of a socket message: the constructor copies cmd, msg_type, rst and
 * msg_data out of a JSONObject, and parseEntityFromJson turns a JSON string, typically msg_data,
 * into a typed object with Gson.
 */
package com.ixvivel.android.websocket.common;

import com.google.gson.Gson;
import com.pribevel.common.entity.BaseEntity;

import org.json.JSONObject;

public class BaseMsgEntity implements BaseEntity {
	public int msg_type;
	public int rst;
	public String msg_data;
	public String cmd;

	/**
	 * A null JSONObject leaves every field at its default (0 or null), and any exception while
	 * reading is printed and swallowed.
	 */
	public BaseMsgEntity(JSONObject jsonObject) {
		try {
			fromJsonObject(jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void fromJsonObject(JSONObject jsonObject) {
		if (jsonObject != null) {
			cmd = jsonObject.optString("cmd");
			msg_type = jsonObject.optInt("msg_type");
			rst = jsonObject.optInt("rst");
			msg_data = jsonObject.optString("msg_data");
		}
	}

	public boolean isCallback() {
		// True only when msg_type is 2.
		return msg_type == 2;
	}

	/**
	 * A new Gson is created per call; any parse exception is printed and yields null.
	 */
	public <T> T parseEntityFromJson(String jsonstr, Class<T> clz) {
		T entity;
		try {
			Gson gson = new Gson();
			entity = gson.fromJson(jsonstr, clz);
		} catch (Exception e) {
			entity = null;
			e.printStackTrace();
		}
		return entity;
	}

}
