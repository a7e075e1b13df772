/*
 * Holds a notification's method and its parameter map, and getParam looks one key up in that map.
 */
package fi.torrarex.nubomedia.kurentoroomclientandroid;

import java.util.Map;

/**
 * Stand-in for the Kurento room client's notification: a JSON-RPC message without id.
 */
public class RoomNotification {

    private final String method;
    private final Map<String, Object> params;

    public RoomNotification(String method, Map<String, Object> params) {
        this.method = method;
        this.params = params;
    }

    public String getMethod() {
        return method;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public Object getParam(String key) {
        return params.get(key);
    }

    @Override
    public String toString() {
        return "RoomNotification{method=" + method + ", params=" + params + "}";
    }
}
