/*
 * Plain holder of a bridge message's ids, handler name and payloads.
 */
package com.ixvivel.android.common.jsbridge;

public class WVJBMessage {
    public String callbackId;
    public Object data;
    public String handlerName;
    public String responseId;
    public Object responseData;
}
