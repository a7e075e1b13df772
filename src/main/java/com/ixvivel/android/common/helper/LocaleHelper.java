/*
 * Overrides the app's display language for debugging, with all settings kept in the
 * "sp_debug_language" preferences. A single instance loads the debug flag at construction, and
 * every apply and set method is a no-op while debugEnabled is false. The locale's country comes
 * from a stored debug country, then the SIM country, then the system default. setDebugMode saves
 * the system language and country when debugging is turned on, and restores them when it is turned
 * off. updateLocale changes both the JVM default locale and the context's resource configuration.
 */
package com.ixvivel.android.common.helper;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.common.utils.SharedPrefs;

import java.util.Locale;

public class LocaleHelper {

    /**
     * Public and in memory only. setDebugMode and loadDebugMode change it, but setDebugModeEnabled
     * only writes the stored flag.
     */
    public boolean debugEnabled = false;

    public LocaleHelper() {
        loadDebugMode();
    }

    public static LocaleHelper getInstance() {
        return LocaleHelper.SingletonHolder.instance;
    }

    /**
     * The holder class builds the instance on the first getInstance call, which reads the stored
     * flag at that point.
     */
    private static class SingletonHolder {
        private static final LocaleHelper instance = new LocaleHelper();
    }

    public void applyDebugLocale(Context context) {
        if (!debugEnabled) return;

        String language = SharedPrefs.get("sp_debug_language").getString("key_language");
        // An empty stored language means no override is active.
        if (TextUtils.isEmpty(language)) return;

        Locale locale = new Locale(language, resolveDebugCountry(context));
        updateLocale(context, locale);
        // Applied to both the given context and the application context, because each holds its
        // own resources configuration.
        updateLocale(context.getApplicationContext(), locale);
    }

    /**
     * 优先使用调试设置的国家, 其次SIM卡国家, 最后系统默认国家
     */
    private String resolveDebugCountry(Context context) {
        String country = SharedPrefs.get("sp_debug_language").getString("key_country");
        if (!TextUtils.isEmpty(country)) {
            return country;
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                country = tm.getSimCountryIso();
            }
        } catch (Throwable throwable) {
            // Errors while reading the SIM country are swallowed, and the lookup falls through to
            // the system default.
            throwable.printStackTrace();
        }
        if (!TextUtils.isEmpty(country)) return country;

        // Lowercased so the fallback has the same form as an ISO country code from the SIM.
        return Locale.getDefault().getCountry().toLowerCase();
    }

    public void setDebugLanguage(String language) {
        if (!debugEnabled) return;

        Context context = AppInitHelper.getContext();
        SharedPrefs.get("sp_debug_language").edit().putString("key_language", language).apply();
        // Updates only the application-wide context. Screens already created keep their current
        // resources.
        updateLocale(context, new Locale(language, resolveDebugCountry(context)));
    }

    public void setDebugModeEnabled(boolean debugMode) {
        SharedPrefs.get("sp_debug_language").edit().putBoolean("key_language_debug_mode", debugMode).apply();
    }

    public void applyDebugConfiguration(Configuration newConfig) {
        if (!debugEnabled) return;

        String language = SharedPrefs.get("sp_debug_language").getString("key_language");
        if (TextUtils.isEmpty(language)) return;

        Resources res = AppInitHelper.getContext().getResources();
        Locale locale = new Locale(language, resolveDebugCountry(AppInitHelper.getContext()));
        Locale.setDefault(locale);
        // Builds a copy so the caller's newConfig object is left unchanged, using LocaleList on
        // Android N and later.
        Configuration conf = new Configuration(newConfig);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            conf.setLocales(new LocaleList(locale));
        } else {
            conf.setLocale(locale);
        }
        res.updateConfiguration(conf, res.getDisplayMetrics());
    }

    public void setDebugMode(boolean mode) {
        SharedPrefs sp = SharedPrefs.get("sp_debug_language");
        if (mode) {
            // On enable, the current system language and country are saved so that disabling can
            // restore them.
            Locale locale = Locale.getDefault();
            String language = locale.getLanguage();
            sp.edit().putString("key_default_language", language).apply();
            String country = locale.getCountry();
            sp.edit().putString("key_default_country", country).apply();
        } else {
            String dftLanguage = sp.getString("key_default_language");
            String dftCountry = sp.getString("key_default_country");
            // Restores only when a language was saved; a missing country becomes an empty string.
            if (!TextUtils.isEmpty(dftLanguage)) {
                Locale locale = new Locale(dftLanguage, dftCountry == null ? "" : dftCountry);
                Context context = AppInitHelper.getContext();
                updateLocale(context, locale);
                updateLocale(context, locale);
            }
        }
        debugEnabled = mode;
    }

    private void updateLocale(Context context, Locale locale) {
        if (locale == null) return;
        Locale currentLocale;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            currentLocale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            //noinspection deprecation
            currentLocale = context.getResources().getConfiguration().locale;
        }
        // Skips the update when the first configured locale already equals the target; otherwise
        // it also replaces the JVM default locale.
        if (!currentLocale.equals(locale)) {
            Locale.setDefault(locale);
            Configuration config = context.getResources().getConfiguration();
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                config.setLocales(new LocaleList(locale));
            } else {
                //noinspection deprecation
                config.setLocale(locale);
            }
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            context.getResources().updateConfiguration(config, dm);
        }
    }

    public boolean loadDebugMode() {
        // Reads the persisted flag, which is false when unset, and returns it after storing it in
        // the field.
        this.debugEnabled = SharedPrefs.get(
                "sp_debug_language").getBooleanOrDefault("key_language_debug_mode", Boolean.FALSE);
        return this.debugEnabled;
    }

}
