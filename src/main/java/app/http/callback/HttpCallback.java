package app.http.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Hears how an HTTP call ended. parseResponse runs on the network thread and turns a successful
 * response into the result; onSuccess or onFailure, then onAfter, run on the main thread.
 */
public abstract class HttpCallback {

    /** Parses and drops the outcome; stands in for a missing callback. */
    public static final HttpCallback DEFAULT = new HttpCallback() {
        @Override
        public void onSuccess(Object result) {
        }

        @Override
        public void onFailure(Call call, Exception e) {
        }
    };

    /** The body as text, unless a subclass makes something else of it. */
    public Object parseResponse(Response response) throws Exception {
        return response.body() != null ? response.body().string() : "";
    }

    public abstract void onSuccess(Object result);

    public abstract void onFailure(Call call, Exception e);

    public void onAfter() {
    }

    /** Upload progress, 0 to 1; callers that show it override this. */
    public void onProgress(float progress) {
    }
}
