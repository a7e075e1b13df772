package com.pribevel.common.utils;

/**
 * The app data a compositing layout carries to the viewers, encoded as EncodeUtils does.
 */
public class AppDataUtils {

    public static String toAppData(String appData) {
        return EncodeUtils.encode(appData);
    }
}
