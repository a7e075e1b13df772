/*
 * Pairs a JSON body with its reqId and reply callback for BaseSocketClient's send queue. The
 * one-argument constructor leaves reqId 0 and callback null.
 */
package app.chat.protocol;

import org.json.JSONObject;

public class SocketRequest {
    public int reqId;
    public JSONObject body;
    public ResponseCallback callback;

    public SocketRequest(JSONObject body) {
        this.body = body;
    }

    public SocketRequest(int reqId, JSONObject body, ResponseCallback callback) {
        this.reqId = reqId;
        this.body = body;
        this.callback = callback;
    }

    /**
     * Writes reqId into the body object itself, and only when both reqId and callback are set. It
     * returns that same object.
     */
    public JSONObject toJson() {
        if (reqId != 0 && callback != null) {
            try {
                body.put("reqId", reqId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return body;
    }
}
