/*
 * Wraps a RequestSpec with optional per-call timeouts and turns it into one okhttp Call, which
 * HttpManager sends. Timeouts must be set before build first runs, because build makes the Call
 * once and keeps it, so setter calls after that change nothing that is sent.
 */
package app.http.call;

import java.util.concurrent.TimeUnit;

import app.http.HttpManager;
import app.http.callback.HttpCallback;
import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * One request ready to go through HttpManager's client, with its own timeouts (milliseconds; 0
 * keeps the client's). enqueue and execute both send it in the background. Every HttpCall is a
 * RequestCall.
 */
public abstract class HttpCall {

    private final RequestSpec spec;
    private long connectTimeout;
    private long readTimeout;
    private long writeTimeout;
    /**
     * Null until build runs; cancel acts only on this Call, so cancelling before build does
     * nothing.
     */
    private Call call;

    protected HttpCall(RequestSpec spec) {
        this.spec = spec;
    }

    public HttpCall setConnectTimeout(long millis) {
        connectTimeout = millis;
        return this;
    }

    public HttpCall setReadTimeout(long millis) {
        readTimeout = millis;
        return this;
    }

    public HttpCall setWriteTimeout(long millis) {
        writeTimeout = millis;
        return this;
    }

    public HttpCall connTimeout(long millis) {
        return setConnectTimeout(millis);
    }

    public HttpCall readTimeout(long millis) {
        return setReadTimeout(millis);
    }

    public HttpCall writeTimeout(long millis) {
        return setWriteTimeout(millis);
    }

    /** The okhttp Call, made once. */
    public Call build() {
        if (call == null) {
            OkHttpClient client = HttpManager.getInstance().getClient();
            // A client is derived only when some timeout is above 0. For example, connectTimeout
            // 5000 with the other two at 0 copies the shared client with just a 5-second connect
            // timeout and keeps its other settings.
            if (connectTimeout > 0 || readTimeout > 0 || writeTimeout > 0) {
                OkHttpClient.Builder builder = client.newBuilder();
                if (connectTimeout > 0) builder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
                if (readTimeout > 0) builder.readTimeout(readTimeout, TimeUnit.MILLISECONDS);
                if (writeTimeout > 0) builder.writeTimeout(writeTimeout, TimeUnit.MILLISECONDS);
                client = builder.build();
            }
            call = client.newCall(spec.buildRequest());
        }
        return call;
    }

    public void enqueue(HttpCallback callback) {
        // HttpManager takes a RequestCall, so this cast relies on the call being one.
        HttpManager.getInstance().enqueue((RequestCall) this, callback);
    }

    public void execute(HttpCallback callback) {
        enqueue(callback);
    }

    public void cancel() {
        if (call != null) call.cancel();
    }
}
