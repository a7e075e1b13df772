/*
 * Holds the process-wide OkHttp client and a main-thread Handler, and runs request calls
 * asynchronously through that client. Each outcome is posted to the main thread, and exactly one
 * of onFailure or onSuccess runs followed by onAfter. HTTP 4xx and 5xx responses become failures
 * carrying the body text, and other responses go through the callback's parseResponse.
 */
package app.http;

import android.os.Handler;
import android.os.Looper;

import com.pribevel.network.okhttp.cookie.store.MemoryCookieStore;

import app.http.call.RequestCall;
import app.http.callback.HttpCallback;
import app.http.cookie.CookieJarImpl;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class HttpManager {
    private static volatile HttpManager instance;

    private OkHttpClient client;
    private Handler handler;

    /**
     * The client argument is used only by the call that creates the instance; later calls return
     * the existing instance and ignore it.
     */
    public static HttpManager getInstance(OkHttpClient client) {
        if (null == instance) {
            synchronized (HttpManager.class) {
                if (null == instance) {
                    instance = new HttpManager(client);
                }
            }
        }
        return instance;
    }

    /** Sets up the instance with the app's client, as getInstance(client) does on its first call. */
    public static void init(OkHttpClient client) {
        getInstance(client);
    }

    /**
     * Called before init, this creates the instance with the default client, and a later init
     * cannot replace it.
     */
    public static HttpManager getInstance() {
        return getInstance(null);
    }

    private HttpManager(OkHttpClient client) {
        if (null == client) {
            this.client = defaultClient();
        } else {
            this.client = client;
        }
        // Tied to the main looper so callbacks run on the UI thread whatever thread OkHttp
        // delivers on.
        this.handler = new Handler(Looper.getMainLooper());
    }

    private OkHttpClient defaultClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.cookieJar(new CookieJarImpl(new MemoryCookieStore()));

        builder.hostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                //使用系统默认的主机名校验
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        });
        // One timeout of 10 * 1000 = 10000 ms is applied to connecting, reading and writing alike.
        long timeout = 10 * 1000;
        builder.connectTimeout(timeout, TimeUnit.MILLISECONDS);
        builder.readTimeout(timeout, TimeUnit.MILLISECONDS);
        builder.writeTimeout(timeout, TimeUnit.MILLISECONDS);
        return builder.build();
    }

    public OkHttpClient getClient() {
        return client;
    }

    public Handler getHandler() {
        return handler;
    }

    public void enqueue(RequestCall requestCall, HttpCallback callback) {
        // A null callback is swapped for HttpCallback.DEFAULT, so the notify methods below always
        // receive a callback from this path.
        final HttpCallback resolved = callback == null ? HttpCallback.DEFAULT : callback;
        requestCall.build().enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                notifyFailure(call, e, resolved);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Codes 300 to 399 fall through to parsing like 2xx, and only 400 through 599
                // count as failures.
                if (response.code() >= 400 && response.code() <= 599) {
                    try {
                        RuntimeException exception = new RuntimeException(
                                response.body().string()
                        );
                        notifyFailure(call, exception, resolved);
                    } catch (Exception exception) {
                        // If reading the body throws, the exception is printed and reported as
                        // the failure, so onFailure and onAfter still run.
                        exception.printStackTrace();
                        notifyFailure(call, exception, resolved);
                    }
                    return;
                }
                // An exception thrown by parseResponse is reported as a failure instead of
                // escaping the OkHttp callback.
                try {
                    Object result = resolved.parseResponse(response);
                    notifySuccess(result, resolved);
                } catch (Exception e) {
                    notifyFailure(call, e, resolved);
                }

            }
        });
    }

    /**
     * Both notify methods do nothing for a null callback and otherwise post the result and then
     * onAfter as one task on the main thread.
     */
    public void notifyFailure(final Call call, final Exception exception, final HttpCallback callback) {
        if (callback == null) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(call, exception);
                callback.onAfter();
            }
        });
    }

    public void notifySuccess(final Object result, final HttpCallback callback) {
        if (callback == null) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
                callback.onAfter();
            }
        });
    }
}
