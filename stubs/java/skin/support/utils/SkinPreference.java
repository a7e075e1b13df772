package skin.support.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for skin-support's SkinPreference (not served): the chosen skin's name and strategy,
 * kept in the app's shared preferences.
 */
public class SkinPreference {
    private static final String FILE_NAME = "meta-data";
    private static final String KEY_SKIN_NAME = "skin-name";
    private static final String KEY_SKIN_STRATEGY = "skin-strategy";
    private static SkinPreference instance;
    private final SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private SkinPreference(Context context) {
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new SkinPreference(context);
        }
    }

    public static SkinPreference getInstance() {
        return instance;
    }

    private SharedPreferences.Editor edit() {
        if (editor == null) {
            editor = preferences.edit();
        }
        return editor;
    }

    public SkinPreference setSkinName(String skinName) {
        edit().putString(KEY_SKIN_NAME, skinName);
        return this;
    }

    public String getSkinName() {
        return preferences.getString(KEY_SKIN_NAME, "");
    }

    public SkinPreference setSkinStrategy(int strategy) {
        edit().putInt(KEY_SKIN_STRATEGY, strategy);
        return this;
    }

    public int getSkinStrategy() {
        return preferences.getInt(KEY_SKIN_STRATEGY, -1);
    }

    public void commitEditor() {
        if (editor != null) {
            editor.apply();
            editor = null;
        }
    }
}
