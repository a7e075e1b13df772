/*
 * Holds one process-wide instance, created on the first getInstance call through the holder class,
 * that caches two saved flags from the DB_SP_HOME_INTEREST_LOGIN store. Reads come from that cache
 * and reload it only if it is null. The mark methods write true both to storage and to the cache,
 * so later reads agree without reloading.
 */
package com.ixvivel.android.modules.like_tag;

import com.ixvivel.android.common.helper.AppVersionHelper;
import com.ixvivel.android.common.utils.SharedPrefs;

/**
 * Keeps whether the login step and the interest tag selection have been saved.
 */
public class LikeTagPrefs {

    private PrefsState prefs;


    public LikeTagPrefs() {
        loadPrefs();
    }

    public static LikeTagPrefs getInstance() {
        return InstanceHolder.instance;
    }

    private void loadPrefs() {
        // Both flags default to false, so a store without these keys reads as nothing saved.
        boolean loginSave = SharedPrefs.get("DB_SP_HOME_INTEREST_LOGIN").getBooleanOrDefault(
                "KEY_SP_HOME_LOGIN", false);
        boolean interestSave = SharedPrefs.get("DB_SP_HOME_INTEREST_LOGIN").getBooleanOrDefault(
                "KEY_SP_HOME_INTEREST", false);
        prefs = new PrefsState();
        prefs.loginSaved = loginSave;
        prefs.interestSaved = interestSave;
    }

    public boolean isLoggedIn() {
        return AppVersionHelper.hasVersionChanged();
    }

    public boolean isInterestSaved() {
        if (prefs == null) {
            loadPrefs();
        }
        return prefs.interestSaved;
    }

    public boolean isLoginSaved() {
        if (prefs == null) {
            loadPrefs();
        }
        return prefs.loginSaved;
    }

    public void markInterestSaved() {
        SharedPrefs.get("DB_SP_HOME_INTEREST_LOGIN").edit().putBoolean("KEY_SP_HOME_INTEREST", true).apply();
        // Updating the cache keeps isInterestSaved true for this instance without another read of
        // the store.
        if (prefs != null) {
            prefs.interestSaved = true;
        }
    }

    public void markLoginSaved() {
        SharedPrefs.get("DB_SP_HOME_INTEREST_LOGIN").edit().putBoolean("KEY_SP_HOME_LOGIN", true).apply();
        if (prefs != null) {
            prefs.loginSaved = true;
        }
    }

    public static class InstanceHolder {

        static final LikeTagPrefs instance = new LikeTagPrefs();
    }

    public static class PrefsState {

        boolean loginSaved = false;

        boolean interestSaved = false;
    }
}
