package com.pribevel.common.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Text that travels inside a stream's side data: UTF-8, then Base64 on one line.
 */
public class EncodeUtils {

    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** The reverse of encode; null for null or text that is not Base64. */
    public static String decode(String text) {
        byte[] bytes = BytesCodec.fromString(text);
        return bytes != null ? new String(bytes, StandardCharsets.UTF_8) : null;
    }
}
