/*
 * Holds the server's reply envelope: a code, message, timestamp, ts_ms, settings version and a
 * body string. fromJson fills it from reply text, and the getters turn null strings into "".
 * Success is judged from the code, and the parse helpers decode the body or other JSON through
 * CommonUtils.
 */
package com.pribevel.network.protocol;

import com.pribevel.common.entity.BaseEntity;
import com.pribevel.common.entity.FailEntity;

import app.util.CommonUtils;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class ResultEntity implements BaseEntity {

    private String message;
    private String code;
    private String body;
    private String timestamp;
    private long ts_ms; 
    private int setting_version;

    /**
     * Never returns null: any Exception or Error gives an entity with code "-1", message "parse
     * ResultEntity fail" and empty or zero fields. Missing keys read as "" or 0 through the opt
     * getters.
     */
    public static ResultEntity fromJson(String json) {
        ResultEntity entity = null;
        try {
            JSONObject jsonObj = new JSONObject(json);
            entity = new ResultEntity();
            entity.code = jsonObj.optString("code");
            entity.message = jsonObj.optString("message");
            entity.timestamp = jsonObj.optString("timestamp");
            entity.ts_ms = jsonObj.optLong("ts_ms");
            entity.setting_version = jsonObj.optInt("setting_version");
            // optString returns a nested object or array as its JSON text, which
            // parseEntityFromBodyJson and parseListFromBodyJson then decode.
            entity.body = jsonObj.optString("body");
            return entity;
        } catch (Exception e) {
            entity = new ResultEntity();
            entity.code = "-1";
            entity.message = "parse ResultEntity fail";
            entity.timestamp = "";
            entity.ts_ms = 0;
            entity.setting_version = 0;
            entity.body = "";
        }catch (Error e) {
        	// After an Error, such as running out of memory, a collection is requested before the
        	// fallback entity is built.
        	System.gc();
	        entity = new ResultEntity();
	        entity.code = "-1";
	        entity.message = "parse ResultEntity fail";
	        entity.timestamp = "";
	        entity.ts_ms = 0;
	        entity.setting_version = 0;
	        entity.body = "";
		} 
        return entity;
    }

    public String getBody() {
        return body == null ? "" : body;
    }

    /**
     * Parses code as an int, then as a double cut toward zero, and otherwise gives -1: "0" gives
     * 0, "12.7" gives 12, and "" or "abc" gives -1.
     */
    public int getCode() {
        int result = -1;
        try {
            result = Integer.parseInt(code);
        } catch (Exception e) {
            try {
                result = (int) Double.parseDouble(code);
            } catch (Exception e2) {
            }
        }
        return result;
    }

    public FailEntity getFailEntity() {
        return new FailEntity(getCode(), message);
    }

    public String getMessage() {
        return message == null ? "" : message;
    }

    public int getSettingVersion() {
        return setting_version;
    }
    
    public long getTsMs() {
		return ts_ms;
	}
    
    public String getTimestamp() {
        return timestamp == null ? "" : timestamp;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    /**
     * Only the exact string "0" counts; "0.0" fails here even though getCode returns 0 for it.
     */
    public boolean isSuccess() {
        return "0".equals(code);
    }
    

    public <T> T parseEntityFromBodyJson(Class<T> clazz) {
        return CommonUtils.fromJsonWithAppGson(getBody(), clazz);
    }

    public <T> T parseEntityFromJson(String json, Class<T> clazz) {
        return CommonUtils.fromJsonWithAppGson(json, clazz);
    }

    public <T> List<T> parseListFromBodyJson(Type type) {
        return CommonUtils.fromJsonList(getBody(), type);
    }

    public <T> List<T> parseListFromJson(String json, Type type) {
        return CommonUtils.fromJsonList(json, type);
    }

}
