/*
 * Keeps one process-wide DanmuParam, created lazily with defaults, and moves it to and from
 * preferences as a JSON string under a fixed file name and key.
 */
package com.ixvivel.android.modules.liveroom_game.danmu.setting;

import com.google.gson.Gson;
import com.ixvivel.android.common.utils.SharedPrefs;

public class DanmuSettingStore {

    private DanmuParam param;

    public static DanmuSettingStore getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public synchronized void setParam(DanmuParam param) {
        this.param = param;
    }

    public void loadFromPrefs() {
        try {
            // With nothing saved, "{}" parses to a DanmuParam whose fields keep their initializer
            // defaults. Any failure is printed, and the current param is left as it was.
            String data = SharedPrefs.get("SP_DANMU_SETTING")
                    .getStringOrDefault("KEY_DANMU_SETTING_MODE", "{}");
            DanmuParam param = new Gson().fromJson(data, DanmuParam.class);
            SingletonHolder.INSTANCE.setParam(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveToPrefs() {
        try {
            String data = new Gson().toJson(SingletonHolder.INSTANCE.getParam());
            SharedPrefs.get("SP_DANMU_SETTING")
                    .edit().putString("KEY_DANMU_SETTING_MODE", data).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized DanmuParam getParam() {
        // Never returns null: a missing param is replaced by a default one, which later loads or
        // edits then change.
        if (param == null) {
            param = new DanmuParam();
        }
        return param;
    }

    /**
     * The holder class delays creating the instance until getInstance first touches it.
     */
    static class SingletonHolder {
        static final DanmuSettingStore INSTANCE = new DanmuSettingStore();
    }
}
