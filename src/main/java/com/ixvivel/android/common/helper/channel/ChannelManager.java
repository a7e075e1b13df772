/*
 * Resolves the install channel name with a fixed precedence: the in-memory value, then the
 * SAVED_CHANNEL_NAME preference, then GOOGLE_PLAY_CHANNEL_NAME, then ChannelReader. A name found
 * in either of the last two sources is written to SAVED_CHANNEL_NAME, so later calls and later
 * processes stop at the saved value.
 */
package com.ixvivel.android.common.helper.channel;

import android.content.Context;
import android.text.TextUtils;

import app.util.CommonUtils;
import app.sdk.channel.reader.ChannelReader;

public class ChannelManager {

    /**
     * Static cache; once it is non-empty, getChannelName returns it without reading any
     * preference.
     */
    private static String channelName = null;
    private static String savedChannelName = null;
    private static String googlePlayChannelName = null;
    private static String appsFlyerChannelName = null;

    public static String getChannelName(Context context) {
        if (!TextUtils.isEmpty(channelName)) {
            return channelName;
        }

        // Null means not yet read, so each preference is loaded at most once per process, even
        // when it holds "".
        if (savedChannelName == null) {
            savedChannelName = (String) CommonUtils.getPreference(context, "SAVED_CHANNEL_NAME", "");
        }
        if (!TextUtils.isEmpty(savedChannelName)) {
            channelName = savedChannelName;
            return channelName;
        }

        if (googlePlayChannelName == null) {
            googlePlayChannelName = (String) CommonUtils.getPreference(context, "GOOGLE_PLAY_CHANNEL_NAME", "");
        }
        if (!TextUtils.isEmpty(googlePlayChannelName)) {
            channelName = googlePlayChannelName;
            CommonUtils.putPreference(context, "SAVED_CHANNEL_NAME", channelName != null ? channelName : "");
            return channelName;
        }
        if (appsFlyerChannelName == null) {
            appsFlyerChannelName = ChannelReader.getChannel(context.getApplicationContext());
        }
        if (!TextUtils.isEmpty(appsFlyerChannelName)) {
            channelName = appsFlyerChannelName;
            CommonUtils.putPreference(context, "SAVED_CHANNEL_NAME", channelName != null ? channelName : "");
            return channelName;
        }

        // Returns an empty string when no source yields a name; nothing is cached, so the next
        // call asks ChannelReader again if it returned null.
        return "";
    }

    /**
     * Feeds the third step of getChannelName. A name cached in this process, or an already
     * non-empty SAVED_CHANNEL_NAME, still takes precedence over it.
     */
    public static void setGooglePlayChannelName(Context context, String channelName) {
        googlePlayChannelName = channelName != null ? channelName : "";
        CommonUtils.putPreference(context, "GOOGLE_PLAY_CHANNEL_NAME", googlePlayChannelName);
    }

}
