/*
 * Serializable payload passed in broadcast intents from the platform receivers to
 * BasePushReceiver. The string getters turn null into an empty string, while getExtra and
 * getPlatform may return null.
 */
package com.ixvivel.android.push.entity;

import java.io.Serializable;
import java.util.Map;

public class NonoPushBean implements Serializable {

    private Platform platform;
    private Map<String, String> extra;
    /**
     * Holds the registration id or token for register events, and the message body for message
     * events.
     */
    private String content;  // regId, message
    private String message;
    private String time;

    /**
     * Platforms the receivers tag beans with; each constant carries a lowercase name that getName
     * returns.
     */
    public enum Platform {
        XIAOMI("xiaomi"),
        HUAWEI("huawei");

        private String name;

        Platform(String name) {
            this.name = name;
        }

        public String getName() {
            return name != null ? name : "";
        }
    }

    public String getContent() {
        return content != null ? content : "";
    }

    /**
     * Returned as stored, without a copy; Xiaomi beans get the SDK's extra map, and Huawei beans
     * get none.
     */
    public Map<String, String> getExtra() {
        return extra;
    }

    public String getMessage() {
        return message != null ? message : "";
    }

    public Platform getPlatform() {
        return platform;
    }

    public String getTime() {
        return time != null ? time : "";
    }


    public void setContent(String content) {
        this.content = content;
    }

    public void setExtra(Map<String, String> extra) {
        this.extra = extra;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPlatform(Platform platform) {
        this.platform = platform;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
