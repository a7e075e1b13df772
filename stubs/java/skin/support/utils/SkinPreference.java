// Stand-in for Android-skin-support (skin.support), a runtime theming library no registry serves:
// the skin chosen last and how it is loaded, kept in the app's shared preferences.
package skin.support.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SkinPreference {
    private static final String FILE_NAME = "meta-data";
    private static final String KEY_SKIN_NAME = "skin-name";
    private static final String KEY_SKIN_STRATEGY = "skin-strategy";
    private static SkinPreference instance;

    private final SharedPreferences pref;
    private SharedPreferences.Editor editor;

    private SkinPreference(Context context) {
        pref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new SkinPreference(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
    }

    public static SkinPreference getInstance() {
        return instance;
    }

    public String getSkinName() {
        return pref.getString(KEY_SKIN_NAME, "");
    }

    public int getSkinStrategy() {
        return pref.getInt(KEY_SKIN_STRATEGY, -1);
    }

    public SkinPreference setSkinName(String skinName) {
        editor().putString(KEY_SKIN_NAME, skinName);
        return this;
    }

    public SkinPreference setSkinStrategy(int strategy) {
        editor().putInt(KEY_SKIN_STRATEGY, strategy);
        return this;
    }

    private SharedPreferences.Editor editor() {
        if (editor == null) {
            editor = pref.edit();
        }
        return editor;
    }

    public void commitEditor() {
        if (editor != null) {
            editor.apply();
            editor = null;
        }
    }
}
