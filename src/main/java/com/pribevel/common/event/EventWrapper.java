/*
 * Carries an integer event code with an optional typed payload, two public integer arguments and
 * an optional request id. The shorter constructors delegate to the four-argument one, passing null
 * data and zero arguments, so eventCode is always overwritten from its -1 default.
 */
package com.pribevel.common.event;

public class EventWrapper<T> {
    private T data;
    private int eventCode = -1;
    public int arg1;
    public int arg2;
    private String requestId;

    public EventWrapper(int eventCode) {
        this(eventCode, null, 0, 0);
    }

    public EventWrapper(int eventCode, T data) {
        this(eventCode, data, 0, 0);
    }

    public EventWrapper(int eventCode, T data, int arg1) {
        this(eventCode, data, arg1, 0);
    }

    public EventWrapper(int eventCode, T data, int arg1, int arg2) {
        this.eventCode = eventCode;
        this.data = data;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    /**
     * Takes a request id instead of arguments, so arg1 and arg2 stay 0 with this constructor.
     */
    public EventWrapper(int eventCode, T data, String requestId) {
        this.eventCode = eventCode;
        this.data = data;
        this.requestId = requestId;
    }

    public T getData() {
        return this.data;
    }

    public int getEventCode() {
        return this.eventCode;
    }

    public String getRequestId() {
        return this.requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
