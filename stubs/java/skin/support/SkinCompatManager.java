package skin.support;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import skin.support.app.SkinLayoutInflater;
import skin.support.utils.SkinPreference;

/**
 * Stand-in for skin-support's SkinCompatManager (not served): keeps the chosen skin's name and
 * loading strategy in SkinPreference and tells the listener the load started and succeeded. With
 * the prefix strategy, the app's colour lookup (ColorResolver) reads the resources named
 * "<skin>_<name>" that the app ships; no skin package is loaded.
 */
public class SkinCompatManager {
    public static final int SKIN_LOADER_STRATEGY_NONE = -1;
    public static final int SKIN_LOADER_STRATEGY_ASSETS = 0;
    public static final int SKIN_LOADER_STRATEGY_BUILD_IN = 1;
    public static final int SKIN_LOADER_STRATEGY_PREFIX_BUILD_IN = 2;

    public interface SkinLoaderListener {
        void onStart();

        void onSuccess();

        void onFailed(String errMsg);
    }

    private static volatile SkinCompatManager instance;
    private final Context appContext;
    private final List<SkinLayoutInflater> inflaters = new ArrayList<>();

    private SkinCompatManager(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SkinPreference.init(appContext);
    }

    public static SkinCompatManager init(Context context) {
        if (instance == null) {
            synchronized (SkinCompatManager.class) {
                if (instance == null) {
                    instance = new SkinCompatManager(context);
                }
            }
        }
        return instance;
    }

    public static SkinCompatManager withoutActivity(Application application) {
        return init(application);
    }

    public static SkinCompatManager getInstance() {
        return instance;
    }

    public Context getContext() {
        return appContext;
    }

    public SkinCompatManager addInflater(SkinLayoutInflater inflater) {
        inflaters.add(inflater);
        return this;
    }

    public List<SkinLayoutInflater> getInflaters() {
        return inflaters;
    }

    public String getCurSkinName() {
        return SkinPreference.getInstance().getSkinName();
    }

    /** Remembers name and strategy; an empty name or strategy NONE is the default skin. */
    public void loadSkin(String skinName, SkinLoaderListener listener, int strategy) {
        if (listener != null) {
            listener.onStart();
        }
        boolean none = skinName == null || skinName.isEmpty() || strategy == SKIN_LOADER_STRATEGY_NONE;
        SkinPreference.getInstance().setSkinName(none ? "" : skinName)
                .setSkinStrategy(none ? SKIN_LOADER_STRATEGY_NONE : strategy).commitEditor();
        if (listener != null) {
            listener.onSuccess();
        }
    }

    public void restoreDefaultTheme() {
        loadSkin("", null, SKIN_LOADER_STRATEGY_NONE);
    }
}
