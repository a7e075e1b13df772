package com.pribevel.base.googlepay.util;

/**
 * Represents the result of an in-app billing operation.
 * A result is composed of a response code (an integer) and possibly a
 * message (String). You can get those by calling
 * {@link #getResponseCode()} and {@link #getMessage()}, respectively.
 */
public class IabResult {
    int responseCode;
    String message;

    public IabResult(int response, String message) {
        responseCode = response;
        // A null or blank message is replaced by the code's description. Otherwise the description
        // is appended, e.g. "Failed (response: <desc>)".
        if (message == null || message.trim().length() == 0) {
            this.message = IabHelper.getResponseDesc(response);
        } else {
            this.message = new StringBuilder().append(message).append(" (response: ").append(IabHelper.getResponseDesc(response)).append(")").toString();
        }
    }

    public String getMessage() {
        return message;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    /**
     * Only code 0 is success. Every other code, including -1, is a failure.
     */
    public boolean isSuccess() {
        return responseCode == 0;
    }

    @Override
    public String toString() {
        return new StringBuilder("IabResult: ").append(message).toString();
    }
}
