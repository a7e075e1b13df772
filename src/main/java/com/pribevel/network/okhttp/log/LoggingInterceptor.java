/*
 * Wraps each OkHttp call. At BODY it logs a request line, proceeds, then logs the status with
 * elapsed time; at NONE it only proceeds. Bodies are added only when isText accepts their media
 * type.
 */
package com.pribevel.network.okhttp.log;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * Logs each request and its response under tag: at BODY (when enabled) the method, url, code,
 * time and the bodies of text requests and responses; at NONE nothing.
 */
public class LoggingInterceptor implements Interceptor {

    /**
     * peekBody copies at most this many bytes, so a longer response is logged cut off at 64 KiB.
     */
    private static final long MAX_BODY = 64 * 1024;

    private final String tag;
    private final LoggingLevel level;

    public LoggingInterceptor(String tag, boolean enabled) {
        this.tag = tag;
        // Only NONE or BODY is ever chosen here, and intercept checks only for NONE.
        this.level = enabled ? LoggingLevel.BODY : LoggingLevel.NONE;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (level == LoggingLevel.NONE) return chain.proceed(request);

        StringBuilder sb = new StringBuilder("--> ").append(request.method()).append(' ').append(request.url());
        if (request.body() != null && isText(request.body().contentType())) {
            Buffer buffer = new Buffer();
            // The whole request body is copied into memory, and readUtf8 decodes it as UTF-8
            // whatever charset it declares.
            request.body().writeTo(buffer);
            sb.append('\n').append(buffer.readUtf8());
        }
        Log.d(tag, sb.toString());

        long start = System.nanoTime();
        // The timing covers only the rest of the chain, not the request logging above.
        Response response = chain.proceed(request);
        long ms = (System.nanoTime() - start) / 1000000L;
        StringBuilder out = new StringBuilder("<-- ").append(response.code()).append(' ').append(request.url())
                .append(" (").append(ms).append("ms)");
        ResponseBody body = response.body();
        if (body != null && isText(body.contentType())) {
            // peekBody reads a copy, so the caller can still consume the full body.
            out.append('\n').append(response.peekBody(MAX_BODY).string());
        }
        Log.d(tag, out.toString());
        return response;
    }

    private static boolean isText(MediaType type) {
        if (type == null) return false;
        // Matching is by substring; for example application/vnd.api+json contains "json" and
        // counts as text.
        String subtype = type.subtype() != null ? type.subtype().toLowerCase() : "";
        return "text".equals(type.type()) || subtype.contains("json") || subtype.contains("xml")
                || subtype.contains("x-www-form-urlencoded") || subtype.contains("plain") || subtype.contains("html");
    }
}
