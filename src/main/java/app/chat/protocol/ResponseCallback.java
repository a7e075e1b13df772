/*
 * Base for callbacks that get a JSON result for a socket request, plus shared result codes.
 * BaseSocketClient stamps requestStartTime when it tracks the callback.
 */
package app.chat.protocol;

import org.json.JSONObject;

public abstract class ResponseCallback {

    public static final int RST_SUCCESS = 0;
    public static final int RST_TIME_OUT = -500;
    public static final int RST_NOT_CONNECT = -404;
    public static final int RST_NOT_ENTER_ROOM = -600;
    public static final int RST_NOT_LOGIN = -600;
    public static final int RST_INVALID_PARAM = 1111;
    public static final int RST_INVALID_FIRST_TOPUP = 3000;

    public long requestStartTime = 0;

    public abstract void onResponse(JSONObject response);
}
