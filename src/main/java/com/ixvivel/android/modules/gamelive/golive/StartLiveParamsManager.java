/*
 * Process-wide holder of start-live encoding settings. Parameters arrive from
 * StartLiveParamsCache, either from its local copy through loadFromLocal or from a server fetch
 * through fetchFromServer. Each time, applyConfig derives the filtered and sorted list of quality
 * presets, the common settings and an automatic selection. Callers may then change the selection
 * by name and sort or by measured bitrate, and getStreamParams merges the common settings with the
 * selected preset. All state lives in the singleton's fields, so reset and either load path
 * replace what every caller sees.
 */
package com.ixvivel.android.modules.gamelive.golive;

import com.pribevel.common.entity.FailEntity;
import com.ixvivel.android.protocols.entity.StartLiveEntity;

import app.log.Logger;
import app.session.UserSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class StartLiveParamsManager {

    private StartLiveParamsV2 params;

    /**
     * Compared against each preset's own weight; a preset is kept only when this value is at least
     * as large.
     */
    private int whiteListWeight = 0;

    // 所有配置项名称，以 | 分隔
    private String statisticNames = null;

    /**
     * Presets usable for this account, in ascending sort order; null until applyConfig runs with a
     * non-empty list.
     */
    private List<StartLiveParamsV2.ConfigParams.ConfigItem> configList;

    private StartLiveParamsV2.ConfigParams.ConfigItem selectedItem;

    private StartLiveParamsV2.ConfigParams.CommonParams commonParams;

    private StartLiveParamsManager() { }

    /**
     * Lazy holder: the JVM builds INSTANCE on the first getInstance call, and class initialization
     * makes this thread-safe.
     */
    static class ParamsHolder {
        static final StartLiveParamsManager INSTANCE = new StartLiveParamsManager();
    }

    public static StartLiveParamsManager getInstance() {
        return ParamsHolder.INSTANCE;
    }

    /**
     * Does nothing unless params carry a non-empty config list, and earlier derived fields then
     * stay as they were; loadFromLocal clears them first with reset, but fetchFromServer does not.
     */
    private void applyConfig() {
        if (params != null
                && params.config != null && params.config.config_list != null
                && params.config.config_list.size() > 0) {
            whiteListWeight = params.white_list_weight;
            commonParams = params.config.common;
            configList = new ArrayList<>();
            statisticNames = null;
            // The names of every preset are collected, including ones filtered out below: presets
            // a, b and c give a|b|c.
            for (StartLiveParamsV2.ConfigParams.ConfigItem item : params.config.config_list) {
                if (statisticNames == null) {
                    statisticNames = item.name;
                } else {
                    statisticNames = statisticNames + "|" + item.name;
                }
                // A preset is dropped when common soft encoding is on (soft_encode_enable 1) and
                // the preset has soft_encode_filter 0, or when its white_list_weight exceeds the
                // account's. Example: account weight 1 keeps a weight-0 preset and drops a
                // weight-2 one.
                boolean softEncode = commonParams != null && commonParams.soft_encode_enable == 1 && (item.soft_encode_filter == 0);
                if (whiteListWeight >= item.white_list_weight && !softEncode) {
                    configList.add(item);
                }
            }

            // sort
            Collections.sort(configList, new Comparator<StartLiveParamsV2.ConfigParams.ConfigItem>() {
                @Override
                public int compare(StartLiveParamsV2.ConfigParams.ConfigItem o1,
                                   StartLiveParamsV2.ConfigParams.ConfigItem o2) {
                    // Ascending sort value, so the lowest sort comes first.
                    return o1.sort - o2.sort;
                }
            });

            // 选中自动
            StartLiveParamsV2.ConfigParams.ConfigItem autoItem = null;
            if (configList != null && configList.size() > 0) {
                // 优先取服务器推荐的
                int size = configList.size();
                // The loop keeps the last recommended preset, not the first; with none
                // recommended, the last one in sort order (highest sort) is chosen. Example:
                // recommend flags 0,1,1 select index 2, and flags 0,0,0 also select index 2.
                int j = -1;
                for (int i = 0; i < size; i++) {
                    if (configList.get(i).is_recommend == 1) {
                        j = i;
                    }
                }
                if (j != -1 && j < size) {
                    autoItem = configList.get(j);
                } else {
                    autoItem = configList.get(size - 1);
                }
            }
            // Null when every preset was filtered out.
            selectedItem = autoItem;

            Logger.debug("com.ixvivel.android.modules.gamelive.golive.v", "statisticStr:" + statisticNames, null);
        }
    }

    /**
     * 接口获取
     */
    public void fetchFromServer(boolean isGamePush, final StartLiveParamsCallback callback) {
        Logger.debug("com.ixvivel.android.modules.gamelive.golive.v", "getStartLiveParamsV2FromServer" + " isGameLive:" + isGamePush, null);
        StartLiveParamsCache.getInstance().loadFromServerImmediately(isGamePush, new StartLiveParamsCallback() {
            @Override
            public void onSuccess(StartLiveParamsV2 params2) {
                // Stored before the caller is notified, so onSuccess handlers such as
                // GoLiveStartCallback read the new values through getParams.
                StartLiveParamsManager.this.params = params2;
                applyConfig();
                if (callback != null) {
                    callback.onSuccess(params2);
                }
            }

            @Override
            public void onFail(FailEntity entity) {
                if (callback != null) {
                    callback.onFail(entity);
                }
            }
        });
    }

    public StartLiveParamsV2 getParams() {
        return params;
    }

    public String getStatisticNames() {
        return statisticNames;
    }

    public void init() {
        Logger.debug("v", "init()", null);
        // Only a logged-in user triggers the background server load in the cache; this manager's
        // own fields are left untouched.
        if (UserSession.isLoggedIn()) {
            StartLiveParamsCache.getInstance().loadFromServer();
        }
    }

    public void reset() {
        Logger.debug("v", "reset()", null);
        params = null;
        whiteListWeight = 0;
        selectedItem = null;
        commonParams = null;
        statisticNames = null;
        if (configList != null) {
            configList.clear();
            configList = null;
        }

    }

    /**
     * Returns null unless both the common settings and a selected preset exist; bitrates and frame
     * size come from the preset, and the rest comes from the common block.
     */
    public StartLiveEntity.StreamParamsBean getStreamParams() {
        StartLiveEntity.StreamParamsBean params2 = null;
        if (commonParams != null && selectedItem != null) {
            params2 = new StartLiveEntity.StreamParamsBean();
            // common
            params2.available = commonParams.available;
            params2.soft_profile = commonParams.soft_profile;
            params2.camera_record_hint = commonParams.camera_record_hint;
            params2.camera_screen_brightness = commonParams.camera_screen_brightness;
            params2.device_min_memory = commonParams.device_min_memory;
            params2.device_min_cpu_freq = commonParams.device_min_cpu_freq;
            params2.disable_high_profile_level = commonParams.disable_high_profile_level;
            params2.clear_enable = commonParams.clear_enable;
            params2.game_auto_fullscreen = commonParams.game_auto_fullscreen;
            params2.landscape = commonParams.landscape;
            params2.trashing_buffer_time = commonParams.trashing_buffer_time;
            params2.trashing_count = commonParams.trashing_count;
            params2.overflow_buffer_time = commonParams.overflow_buffer_time;
            params2.smothing_count = commonParams.smothing_count;
            params2.soft_preset = commonParams.soft_preset;
            params2.soft_encode_enable = commonParams.soft_encode_enable;
            params2.video_fps = commonParams.video_fps;

            // selected
            params2.init_bitrate = selectedItem.init_bitrate;
            params2.min_bitrate = selectedItem.min_bitrate;
            params2.max_bitrate = selectedItem.max_bitrate;
            params2.video_height = selectedItem.video_height;
            params2.video_width = selectedItem.video_width;

            // soft
            if (params2.soft_encode_enable == 1 && selectedItem.soft_encode_filter == 1) {
                params2.soft_min_bitrate = selectedItem.min_bitrate;
                params2.soft_max_bitrate = selectedItem.max_bitrate;
                params2.soft_init_bitrate = selectedItem.init_bitrate;
            }

            // A positive preset frame rate overrides the common one: common 30 with preset 60
            // gives 60, while preset 0 keeps 30.
            if (selectedItem.video_fps > 0) {
                params2.video_fps = selectedItem.video_fps;
            }
        }
        return params2;
    }

    /**
     * 获取本地缓存
     */
    public StartLiveParamsV2 loadFromLocal(boolean isGamePush, StartLiveParamsCallback callback) {
        Logger.debug("com.ixvivel.android.modules.gamelive.golive.v", "getStartLiveParamsV2FromLocal" + " isGameLive:" + isGamePush, null);
        // Clears previous state, so a missing cache entry leaves the manager empty rather than
        // stale.
        reset();
        // Cached under the key game for game pushes and under show otherwise.
        params = StartLiveParamsCache.getInstance().getParams(isGamePush ? "game" : "show");
        if (params != null) {
            applyConfig();
            if (callback != null) {
                callback.onSuccess(params);
            }
            // After serving the cached copy, a server refresh is started; when nothing is cached,
            // the callback is not called and the method returns null.
            StartLiveParamsCache.InstanceHolder.instance.loadFromServer();
        }
        return params;
    }

    /**
     * Matches by name and sort: if several match, the last one wins, and no match keeps the
     * current selection. configList must be non-null, which holds only after applyConfig found
     * presets.
     */
    public void selectConfigItem(StartLiveParamsV2.ConfigParams.ConfigItem item) {
        if (item == null) return;
        for (StartLiveParamsV2.ConfigParams.ConfigItem item2 : configList) {
            if (item2.name.equals(item.name) && item.sort == item2.sort) {
                selectedItem = item2;
            }
        }
    }

    public StartLiveParamsV2.ConfigParams.ConfigItem getSelectedItem() {
        return selectedItem;
    }

    /**
     * Returns a preset without changing the stored selection, because the local variable below
     * shadows the field.
     */
    public StartLiveParamsV2.ConfigParams.ConfigItem selectByBitrate(float suggestBitrate) {
        if (configList == null) {
            return null;
        }
        if (configList.size() == 0) {
            return null;
        }

        // Sorts a copy, so configList keeps its sort order.
        List<StartLiveParamsV2.ConfigParams.ConfigItem> tmpList = new ArrayList<>(configList);
        Collections.sort(tmpList, new Comparator<StartLiveParamsV2.ConfigParams.ConfigItem>() {
            @Override
            public int compare(StartLiveParamsV2.ConfigParams.ConfigItem o1,
                               StartLiveParamsV2.ConfigParams.ConfigItem o2) {
                return o1.suggest_bitrate - o2.suggest_bitrate;
            }
        });

        StartLiveParamsV2.ConfigParams.ConfigItem selectedItem = null;

        // Picks the preset with the largest suggest_bitrate not above the measured value, falling
        // back to the smallest. Example: presets 500, 1000 and 2000 with 1500 give 1000, and with
        // 300 give 500.
        for (StartLiveParamsV2.ConfigParams.ConfigItem item : tmpList) {
            if (suggestBitrate >= item.suggest_bitrate) {
                selectedItem = item;
            }
        }

        if (selectedItem == null) {
            selectedItem = tmpList.get(0);
        }
        return selectedItem;
    }

    public List<StartLiveParamsV2.ConfigParams.ConfigItem> getConfigList() {
        return configList;
    }

    public boolean isSelected(StartLiveParamsV2.ConfigParams.ConfigItem item) {
        // Uses the same name-and-sort identity as selectConfigItem, so a different instance with
        // equal fields counts as selected.
        return item != null && selectedItem != null && item.name.equals(selectedItem.name) && item.sort == selectedItem.sort;
    }

    public interface StartLiveParamsCallback {
        void onFail(FailEntity entity);
        void onSuccess(StartLiveParamsV2 params2);
    }
}
