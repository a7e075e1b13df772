/*
 * Answers whether the current device is on the face support list or the face unsupport list.
 * Creating the singleton starts LoadFaceConfigTask on the IO pool; that task fills configList from
 * a cached file, then sets loaded and runs pendingCallback. Until configList is set, both checks
 * return false. The device key is brand and model joined with no separator, and membership is an
 * exact, case-sensitive List.contains match.
 */
package com.ixvivel.android.common.helper.support_face_config;

import com.pribevel.common.entity.BaseEntity;
import com.pribevel.common.utils.DeviceInfo;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import app.download.ThreadPools;

import java.util.List;

public class FaceSupportConfigManager {
    /**
     * Written by LoadFaceConfigTask on a pool thread. Stays null if the file is missing or fails
     * to parse.
     */
    ConfigListEntity configList;
    boolean loaded;
    /**
     * Run once by LoadFaceConfigTask after loading, then cleared.
     */
    Runnable pendingCallback = null;

    FaceSupportConfigManager(EmptyFaceConfigTask tmp) {
        ThreadPools.getIoPool().execute(new LoadFaceConfigTask(this));
    }

    public static FaceSupportConfigManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public boolean isFaceUnsupported() {
        if (configList == null || configList.unsupport_face_list == null)
            return false;

        DeviceInfo deviceInfo = new DeviceInfo(AppInitHelper.getContext());
        // For example, brand "Acme" and model "X1" give the key "AcmeX1", which must appear
        // verbatim in the list.
        final String deviceKey = deviceInfo.getBrand() + deviceInfo.getModel();
        if (deviceKey != null) {
            return configList.unsupport_face_list.contains(deviceKey);
        }
        return false;
    }

    public boolean isFaceSupported() {
        if (configList == null || configList.support_face_list == null)
            return false;

        DeviceInfo deviceInfo = new DeviceInfo(AppInitHelper.getContext());
        final String deviceKey = deviceInfo.getBrand() + deviceInfo.getModel();
        if (deviceKey != null) {
            return configList.support_face_list.contains(deviceKey);
        }
        return false;
    }

    private static class SingletonHolder {
        /**
         * The marker argument is null; the constructor needs only its type.
         */
        private static final FaceSupportConfigManager INSTANCE = new FaceSupportConfigManager(null);
    }

    public static class ConfigListEntity implements BaseEntity {
        public List<String> unsupport_face_list;
        public List<String> support_face_list;
        public int version;

        /**
         * This constructor leaves version at 0.
         */
        public ConfigListEntity(List<String> support_face_list, List<String> unsupport_face_list) {
            this.support_face_list = support_face_list;
            this.unsupport_face_list = unsupport_face_list;
        }
    }

}
