package com.ixvivel.android.common.helper.config;

import com.ixvivel.android.common.helper.support_face_config.FaceSupportConfigManager;
import com.ixvivel.android.common.helper.vipavatar.VipAvatarConfigManager;

/**
 * The config files kept on disk (face support lists, VIP avatar frames). Each store reads its file
 * on the IO pool when first created and answers null or false until then, so init creates them at
 * app start rather than at the first lookup.
 */
public class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        FaceSupportConfigManager.getInstance();
        VipAvatarConfigManager.getInstance();
    }
}
