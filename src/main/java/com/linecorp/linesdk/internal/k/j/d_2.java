/*
 * Reads a whole stream as text in the charset given at construction, joining its lines and closing
 * the stream when done.
 */
package com.linecorp.linesdk.internal.k.j;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Read the response body from the HTTP connection, and parse it to {@link String}.
 */
public final class d_2 implements c_2<String> {

    @NonNull
    private final String a;

    public d_2(
            @NonNull String charsetName) {
        this.a = charsetName;
    }

    @NonNull
    @WorkerThread
    @Override
    public final String a(@NonNull InputStream is) throws IOException {
        StringBuilder result = new StringBuilder();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(is, a));
            String line;
            // readLine strips line terminators and none are added back, so a body of "a\nb" comes
            // back as "ab".
            while ((line = br.readLine()) != null) {
                result.append(line);
            }
            return result.toString();
        } finally {
            // Closing the reader also closes the stream that was passed in.
            if (br != null) {
                br.close();
            }
        }
    }
}
