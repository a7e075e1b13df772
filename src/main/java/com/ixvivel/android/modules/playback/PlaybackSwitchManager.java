/*
 * Process-wide singleton that keeps a WhiteUser for the logged-in user, cached for 30 minutes in
 * shared preferences and in memory. load either decodes the stored JSON, if the stored fetch time
 * is recent enough, or fetches the user from the protocol, stores its JSON and the fetch time, and
 * then tells the listener. getUser returns the in-memory copy, or a fresh placeholder with an
 * empty PlayBackEntry.
 */
package com.ixvivel.android.modules.playback;

import android.content.Context;

import com.google.gson.Gson;
import com.pribevel.common.entity.FailEntity;
import com.ixvivel.android.common.utils.SharedPrefs;
import com.ixvivel.android.protocols.PlaybackProtocol;

import app.session.UserSession;

public class PlaybackSwitchManager {
    /**
     * 30 * 60 * 1000 = 1,800,000 ms, well within int range; the value is added to a long fetch
     * time when checked.
     */
    private int cacheDurationMillis = 30 * 60 * 1000;    // 30 min
    private int expiryMillis = cacheDurationMillis;
    private PlaybackProtocol protocol = new PlaybackProtocol();
    private WhiteUser cachedUser;

    public static PlaybackSwitchManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    static class SingletonHolder {
        static final PlaybackSwitchManager INSTANCE = new PlaybackSwitchManager();
    }

    /**
     * Saves the current time as the fetch time; load adds expiryMillis to it to decide freshness.
     */
    private void saveFetchTime() {
        long expiryTime = System.currentTimeMillis();
        SharedPrefs.get("SP_PLAYBACK_SWITCH").edit().putLong("KEY_PLAYBACK_SWITCH_URL_TIME", expiryTime).apply();
    }


    public WhiteUser getUser() {
        if (cachedUser != null) {
            return cachedUser;
        }
        // The placeholder is not stored, so each call made before a successful load returns a new
        // object.
        WhiteUser user = new WhiteUser();
        user.setPlayback(new PlayBackEntry());
        return user;
    }


    public void load(Context context, final PlaybackSwitchListener listener) {
        context.getApplicationContext();
        // When no user is logged in, the listener is never called and cachedUser keeps its
        // previous value.
        if (!UserSession.isLoggedIn()) {
            return;
        }

        long timeLong = SharedPrefs.get("SP_PLAYBACK_SWITCH").getLong("KEY_PLAYBACK_SWITCH_URL_TIME", -1L);
        // The default -1 makes any missing or cleared fetch time expired, because the current time
        // is always beyond -1 + 1,800,000.
        boolean isExpired = System.currentTimeMillis() > timeLong + expiryMillis;
        if (!isExpired) {
            // The default "{}" decodes to an empty WhiteUser rather than null, so the listener
            // still gets called when no JSON was stored.
            String userJson = SharedPrefs.get("SP_PLAYBACK_SWITCH").getStringOrDefault("KEY_PLAYBACK_SWITCH", "{}");
            cachedUser = (new Gson()).fromJson(userJson, WhiteUser.class);
            if (cachedUser != null && listener != null) {
                listener.onLoaded(cachedUser);
            }
            return;
        }

        protocol.getWhiteUser(new PlaybackProtocol.Callback2() {
            @Override
            public void onSuccess(Object result) {
                WhiteUser whiteUser = (WhiteUser) result;
                String userJson = new Gson().toJson(whiteUser);
                saveSwitchJson(userJson);
                saveFetchTime();
                cachedUser = whiteUser;
                if (cachedUser != null && listener != null) {
                    listener.onLoaded(cachedUser);
                }
            }

            @Override
            public void onFail(FailEntity failEntity) {
            }
        });
    }

    public void saveSwitchJson(String json) {
        SharedPrefs.get("SP_PLAYBACK_SWITCH").edit().putString("KEY_PLAYBACK_SWITCH", json).apply();
    }

    /**
     * Resets only the stored values, so the next load fetches again, while cachedUser in memory is
     * still returned by getUser until that load succeeds.
     */
    public void clearCache() {
        SharedPrefs.get("SP_PLAYBACK_SWITCH").edit().putLong("KEY_PLAYBACK_SWITCH_URL_TIME", -1L).apply();
        SharedPrefs.get("SP_PLAYBACK_SWITCH").edit().putString("KEY_PLAYBACK_SWITCH", "{}").apply();
    }

    public interface PlaybackSwitchListener {
        void onLoaded(WhiteUser whiteUser);
    }
}
