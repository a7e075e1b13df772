package app.base.net.http.callback;

import okhttp3.Call;

/**
 * An HTTP callback whose result is the body text. Override onSuccess and onFailure, or
 * onResponse and onError, which they pass on to.
 */
public abstract class ResponseCallback extends BaseCallback {

    @Override
    public void onSuccess(Object response) {
        onResponse(response);
    }

    @Override
    public void onFailure(Call call, Exception e) {
        onError(call, e);
    }

    public void onResponse(Object response) {
    }

    public void onError(Call call, Exception e) {
    }
}
