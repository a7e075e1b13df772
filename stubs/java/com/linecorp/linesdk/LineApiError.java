// Stand-in for the LINE SDK 5.x (com.linecorp.linesdk), a sign-in service no registry serves:
// what went wrong in a LINE call.
package com.linecorp.linesdk;

import java.io.Serializable;

public class LineApiError implements Serializable {
    public static final LineApiError DEFAULT = new LineApiError(-1, null);

    private final int httpResponseCode;
    private final String message;

    public LineApiError(String message) {
        this(-1, message);
    }

    public LineApiError(int httpResponseCode, String message) {
        this.httpResponseCode = httpResponseCode;
        this.message = message;
    }

    public int getHttpResponseCode() {
        return httpResponseCode;
    }

    public String getMessage() {
        return message;
    }
}
