// Stand-in for Twitter Kit (com.twitter.sdk.android), a sign-in service no registry serves:
// a call's answer: the data and the response it came in.
package com.twitter.sdk.android.core;

public class Result<T> {
    public final T data;
    public final retrofit2.Response response;

    public Result(T data, retrofit2.Response response) {
        this.data = data;
        this.response = response;
    }
}
