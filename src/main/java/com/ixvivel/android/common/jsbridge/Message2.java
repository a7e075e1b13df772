package com.ixvivel.android.common.jsbridge;

public class Message2 {
    public String callbackId;
    public Object data;
    public String handlerName;
    public String responseId;
    public Object responseData;
}
