/*
 * Checked exception that carries an IabResult. The convenience constructors build that result from
 * a response code and a message, and the exception's message is taken from the result.
 */
package com.pribevel.base.googlepay.util;

public class IabException extends Exception {
    IabResult mResult;

    public IabException(IabResult r) {
        this(r, null);
    }

    public IabResult getResult() {
        return mResult;
    }

    public IabException(int response, String message) {
        this(new IabResult(response, message));
    }

    public IabException(int response, String message, Exception cause) {
        this(new IabResult(response, message), cause);
    }


    /**
     * Every other constructor chains to this one, so mResult is always set and the exception
     * message equals r.getMessage().
     */
    public IabException(IabResult r, Exception cause) {
        super(r.getMessage(), cause);
        mResult = r;
    }
}
