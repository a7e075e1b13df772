package com.linecorp.linesdk.internal.k.j;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Read the response body from the HTTP connection, and parse it to {@link JSONObject}.
 */
public final class b implements c_2<JSONObject> {

    private final d_2 a;

    public b() {
        // Assuming the charset of the JSON response is UTF-8.
        this.a = new d_2("UTF-8");
    }

    @NonNull
    @WorkerThread
    @Override
    public final JSONObject a(@NonNull InputStream is) throws IOException {
        try {
            // The whole body is read as a string first. JSONException is rethrown as IOException
            // so the HTTP client reports it as INTERNAL_ERROR.
            return new JSONObject(a.a(is));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
