package com.pribevel.common.utils;

import android.util.Base64;

/**
 * Bytes carried as text in JSON fields: Base64.
 */
public class BytesCodec {

    /** Null for null or text that is not Base64. */
    public static byte[] fromString(String text) {
        if (text == null) {
            return null;
        }
        try {
            return Base64.decode(text, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
