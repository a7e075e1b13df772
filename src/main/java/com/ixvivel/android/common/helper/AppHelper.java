package com.ixvivel.android.common.helper;

/**
 * AppInitHelper under the name many callers use: its static members (getContext, getImageLoader,
 * logAppsFlyerEvent, ...) are reached through either name, and AppHelper.AppInitHelper names it too.
 */
public class AppHelper extends com.ixvivel.android.common.helper.image.AppInitHelper {

    public static class AppInitHelper extends com.ixvivel.android.common.helper.image.AppInitHelper {
    }
}
