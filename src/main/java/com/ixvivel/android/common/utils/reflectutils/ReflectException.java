/*
 * Unchecked exception whose four constructors pass message and cause straight to RuntimeException.
 */
package com.ixvivel.android.common.utils.reflectutils;

public class ReflectException extends RuntimeException
{
    private static final long serialVersionUID = -6213149635297151442L;

    public ReflectException(String message) {
        super(message);
    }

    public ReflectException(String message, Throwable cause) {
        super(message, cause);
    }

    public ReflectException() {
        super();
    }

    public ReflectException(Throwable cause) {
        super(cause);
    }
}
