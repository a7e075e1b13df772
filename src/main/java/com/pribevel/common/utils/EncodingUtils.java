package com.pribevel.common.utils;

/**
 * Stand-in: the code hides some of its own texts behind decode(); no decoder for them is written
 * here, so decode returns the hidden text as it is (it stays hidden).
 */
public class EncodingUtils {

    public static String decode(String encoded) {
        return encoded;
    }
}
