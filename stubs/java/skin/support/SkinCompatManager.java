// Stand-in for Android-skin-support (skin.support), a runtime theming library no registry serves:
// the skin manager. Skins are resource packs the app does not ship here: loading one records it
// as the current skin and reports success, the app's own resources staying in use (an empty name
// restores the default skin). The inflaters given to it are kept in order.
package skin.support;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import skin.support.app.SkinLayoutInflater;
import skin.support.utils.SkinPreference;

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
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<SkinLayoutInflater> inflaters = new ArrayList<>();

    private SkinCompatManager(Context context) {
        SkinPreference.init(context);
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

    public static SkinCompatManager getInstance() {
        return instance;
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

    public void restoreDefaultTheme() {
        loadSkin("", null, SKIN_LOADER_STRATEGY_NONE);
    }

    public void loadSkin(final String skinName, final SkinLoaderListener listener, final int strategy) {
        if (listener != null) {
            listener.onStart();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                boolean restore = skinName == null || skinName.isEmpty() || strategy == SKIN_LOADER_STRATEGY_NONE;
                SkinPreference.getInstance().setSkinName(restore ? "" : skinName)
                        .setSkinStrategy(restore ? SKIN_LOADER_STRATEGY_NONE : strategy).commitEditor();
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        });
    }
}
