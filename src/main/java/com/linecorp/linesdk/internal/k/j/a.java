/*
 * Sends HTTPS GET and POST requests and turns each outcome into a result object instead of
 * throwing on I/O failures. Both public methods follow the same steps. They build the connection
 * through a(Uri), set the shared headers and timeouts, apply the caller's headers, connect, and
 * pass the connection to the private response reader. That reader picks the body stream, unwraps
 * gzip, and parses with the caller's parser on 200 or with the UTF-8 string reader b on any other
 * code. Each connection that was opened is disconnected in a finally block once the result is
 * built.
 */
package com.linecorp.linesdk.internal.k.j;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ssl.WrappedSSLSocketFactory;
import app.uri.UriUtils;

import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * A generic purpose HTTP client.
 */
public final class a {
    /**
     * Shared zero-length body for POSTs with no fields, so Content-Length is sent as 0.
     */
    private static final byte[] e = new byte[0];

    /**
     * Built from the context and channel name; its a() result is sent as the User-Agent header on
     * every request.
     */
    @NonNull
    private final e_2 a_4;

    /**
     * Reads non-200 response bodies as UTF-8 text for the LineApiError.
     */
    @NonNull
    private final d_2 b;

    /**
     * Connect and read timeouts in milliseconds (90000 ms is 90 seconds), applied to each
     * connection before connect().
     */
    private int c = 90000;
    private int d_4 = 90000;

    public a(@NonNull Context context, @Nullable String channelName) {
        this.a_4 = new e_2(context, channelName);
        this.b = new d_2("UTF-8");
    }

    @NonNull
    public final <T> com.linecorp.linesdk.c_2<T> a(
            @NonNull Uri uri,
            @NonNull Map<String, String> headers,
            @NonNull Map<String, String> parameters,
            @NonNull c_2<T> parser) {
        // Parameters go into the query string because a GET carries no body.
        uri = UriUtils.appendQueryParams(uri, parameters);
        HttpURLConnection conn = null;
        try {
            conn = a(uri);
            conn.setInstanceFollowRedirects(true);
            conn.setRequestProperty("User-Agent", a_4.a());
            conn.setRequestProperty("Accept-Encoding", "gzip");
            conn.setConnectTimeout(this.c);
            conn.setReadTimeout(this.d_4);
            conn.setRequestMethod("GET");

            // Caller headers are applied after the defaults, so a caller entry with the same name,
            // such as User-Agent, replaces the default value.
            a(conn, headers);

            conn.connect();

            return a(conn, parser, b);
        } catch (IOException e) {
            // Only IOException becomes NETWORK_ERROR; the IllegalArgumentException from a(Uri) for
            // a non-HTTPS URI is not caught and reaches the caller, with conn still null in
            // finally.
            return com.linecorp.linesdk.c_2.a(
                    LineApiResponseCode.NETWORK_ERROR, new LineApiError(e));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @NonNull
    public final <T> com.linecorp.linesdk.c_2<T> b(
            @NonNull Uri uri,
            @NonNull Map<String, String> headers,
            @NonNull Map<String, String> fields,
            @NonNull c_2<T> parser) {

        byte[] writeBody;
        if (fields.isEmpty()) {
            writeBody = e;
        } else {
            // Reuses query-string encoding on an empty URI to build the
            // application/x-www-form-urlencoded body declared below.
            Uri postUri = UriUtils.appendQueryParams("", fields);
            try {
                String encodedQuery = postUri.getEncodedQuery();
                writeBody = encodedQuery.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is a charset every Java platform must support, so this branch is not
                // expected to run.
                throw new RuntimeException(e);
            }
        }

        HttpURLConnection conn = null;
        try {
            final int length = writeBody.length;

            conn = a(uri);
            conn.setInstanceFollowRedirects(true);
            conn.setRequestProperty("User-Agent", a_4.a());
            conn.setRequestProperty("Accept-Encoding", "gzip");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("Content-Length", String.valueOf(length));
            conn.setConnectTimeout(this.c);
            conn.setReadTimeout(this.d_4);
            conn.setRequestMethod("POST");
            // Output has to be enabled before connect() for the body to be written afterwards.
            conn.setDoOutput(true);

            a(conn, headers);

            conn.connect();

            // The body must be written before the response reader calls getResponseCode, because
            // that call completes the request.
            OutputStream os = conn.getOutputStream();
            os.write(writeBody);
            os.flush();

            return a(conn, parser, b);
        } catch (IOException e) {
            return com.linecorp.linesdk.c_2.a(
                    LineApiResponseCode.NETWORK_ERROR, new LineApiError(e));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @NonNull
    private static HttpURLConnection a(@NonNull Uri uri) throws IOException {
        // openConnection does no network I/O; the connection type follows the URL scheme, so only
        // an https URL yields an HttpsURLConnection.
        URLConnection conn = new URL(uri.toString()).openConnection();
        if (conn instanceof HttpsURLConnection) {
            // Below API level 24 (Android N) the connection's default socket factory is wrapped in
            // WrappedSSLSocketFactory; from 24 on, the default is used as is.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                final HttpsURLConnection httpsConn = (HttpsURLConnection) conn;
                final SSLSocketFactory factory = httpsConn.getSSLSocketFactory();
                httpsConn.setSSLSocketFactory(new WrappedSSLSocketFactory(factory));
                return httpsConn;
            } else {
                return (HttpURLConnection) conn;
            }
        }
        // Any other scheme, such as http, ends here with an unchecked exception.
        throw new IllegalArgumentException("The scheme of the server url must be https." + uri);
    }

    private static void a(
            @NonNull HttpURLConnection conn, @NonNull Map<String, String> headers) {
        for (Map.Entry<String, String> e : headers.entrySet()) {
            conn.setRequestProperty(e.getKey(), e.getValue());
        }
    }

    @NonNull
    private static <T> com.linecorp.linesdk.c_2<T> a(
            @NonNull final HttpURLConnection conn,
            @NonNull final c_2<T> parser,
            @NonNull final c_2<String> stringParser) throws IOException {
        InputStream is;
        // Codes below 400 are read from the normal stream, and 400 and above from the error
        // stream.
        if (conn.getResponseCode() < 400) {
            is = conn.getInputStream();
        } else {
            is = conn.getErrorStream();
        }

        boolean gzipped = false;
        // Each value is compared case-insensitively, so a header list such as ["identity", "GZIP"]
        // still sets gzipped to true.
        List<String> contentEncoding = conn.getHeaderFields().get("Content-Encoding");
        if (contentEncoding != null && !contentEncoding.isEmpty()) {
            //noinspection ForLoopReplaceableByForEach
            for (int i = 0; i < contentEncoding.size(); i += 1) {
                final String enc = contentEncoding.get(i);
                if (enc.equalsIgnoreCase("gzip")) {
                    gzipped = true;
                    break;
                }
            }
        }

        // GZIPInputStream reads the gzip header in its constructor, outside the try below, so a
        // bad header surfaces as an IOException that the public methods report as NETWORK_ERROR.
        if (gzipped) {
            is = new GZIPInputStream(is);
        }

        final int responseCode = conn.getResponseCode();
        try {
            // Only 200 counts as success; any other code, including 204 or a 3xx, is read as text
            // and reported as SERVER_ERROR with that code.
            if (responseCode == 200) {
                return com.linecorp.linesdk.c_2.a(parser.a(is));
            } else {
                return com.linecorp.linesdk.c_2.a(
                        LineApiResponseCode.SERVER_ERROR,
                        new LineApiError(responseCode, stringParser.a(is)));
            }
        } catch (IOException e) {
            // A read or parse failure after the code is known becomes INTERNAL_ERROR and keeps the
            // response code.
            return com.linecorp.linesdk.c_2.a(
                    LineApiResponseCode.INTERNAL_ERROR,
                    new LineApiError(responseCode, e));
        }
    }
}
