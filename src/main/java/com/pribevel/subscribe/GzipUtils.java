package com.pribevel.subscribe;

import app.util.CommonUtils;

/**
 * Gzip of UTF-8 text, as the stream messages carry their guest lists; CommonUtils' packet helpers
 * under the names these callers use.
 */
public class GzipUtils extends CommonUtils {

    public static byte[] gzipCompress(String text) throws Exception {
        return encodeGzipPacket(text);
    }

    /** The text of gzipped bytes (plain bytes are read as they are); null when they cannot be read. */
    public static String bytesToGunzipString(byte[] data) {
        return decodePacket(data);
    }
}
