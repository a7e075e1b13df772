/*
 * Handles the reply to the entrance-config request. A successful reply is parsed into an
 * EntranceConfig and stored on the manager together with its version. The raw body is then saved
 * in app prefs under the manager's key, which is where EntranceConfigManager's constructor reads
 * it back from. A failed request is only logged.
 */
package com.ixvivel.android.modules.liveroom_game.entrance;

import com.pribevel.common.entity.FailEntity;
import com.pribevel.network.protocol.ResultEntity;
import com.pribevel.network.protocol.RequestCallback;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.modules.liveroom_game.entrance.entity.EntranceConfig;

import app.log.Logger;
import app.prefs.PrefsProvider;
import app.util.CommonUtils;

class ConfigRequestCallback implements RequestCallback {
    final EntranceConfigManager manager;

    ConfigRequestCallback(EntranceConfigManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(ResultEntity resultEntity) {
        manager.config = CommonUtils.fromJson(resultEntity.getBody(), EntranceConfig.class);
        // When parsing yields null, config is overwritten with null, but configVersion and the
        // saved JSON keep their previous values.
        if (manager.config != null) {
            manager.configVersion = manager.config.room_activity_entrance_version;

            PrefsProvider.getAppPrefs().put(AppInitHelper.getContext(), manager.configKey, resultEntity.getBody());
        }
    }

    @Override
    public void onFail(FailEntity failEntity) {
        Logger.debug("ooo 获取配置失败", new Object[0]);
    }
}
