/*
 * Holds one shared set of server addresses plus country, location, cluster and dispatcher values,
 * filled from a dispatcher response or from saved preferences. applyDispatcherEntity overwrites
 * the fields, stamps lastUpdateTime and writes every field back to preferences, while
 * loadFromPreferences restores them at startup. Most getters first call checkExpiry, which starts
 * a new fetch through refreshThrottled once the remotely configured interval has passed. Fetches
 * are throttled to one per minute by lastFetchTime, and fetchInProgress blocks overlapping
 * requests. The stale flag is only set by markStale and cleared by reset.
 */
package com.ixvivel.android.protocols.base;

import android.content.Context;

import com.pribevel.common.entity.FailEntity;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.protocols.GlobalDispatcher;
import com.ixvivel.android.protocols.entity.GlobalDispatcherEntity;

import app.prefs.PrefsProvider;
import app.prefs.SharedPrefs;
import app.common.util.StringUtils;
import app.settings.RemoteConfig;

public class ServerAddressManager {

    private String cloudacServerUrl = "";
    private String shortVideoServerUrl = "";
    private String imServerUrl = "";
    private String mcServerUrl = "";
    private String h5ServerUrl = "";
    private String pictureServerUrl = "";
    private String appLogServerUrl = "";
    private String appLogAppId = "";
    /**
     * These four start as null rather than "", so their getters can return null until a load or
     * dispatcher response fills them; saveToPreferences stores null as "".
     */
    private String mediaUlServerUrl;
    private String mediaDlServerUrl;
    private String imageUlServerUrl;
    private String imageDlServerUrl;

    private String countryV2;

    private String location;
    private String cluster;
    private String dispatcher;

    /**
     * Set when a fetch starts, not when it succeeds, so a failed fetch still holds off the next
     * throttled fetch for a minute.
     */
    private long lastFetchTime = 0;
    private boolean fetchInProgress = false;
    private boolean stale = false;
    /**
     * Stays 0 until a dispatcher response is applied; loading from preferences does not set it, so
     * cached values never expire on their own.
     */
    private long lastUpdateTime = 0;

    /**
     * The holder class creates the instance only when first used, and class loading makes that
     * creation happen once; INSTANCE and getInstance return the same object.
     */
    static class InstanceHolder {
        static final ServerAddressManager INSTANCE = new ServerAddressManager();
    }

    public static final ServerAddressManager INSTANCE = InstanceHolder.INSTANCE;

    public static ServerAddressManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    ServerAddressManager() {
    }

    // Refreshes the addresses once the remotely configured lifetime has passed.
    private void checkExpiry() {
        int interval = RemoteConfig.getInstance().getRefreshIntervalSeconds();
        long now = System.currentTimeMillis();
        // Expiry needs a positive interval and at least one applied response. With an interval of
        // 300 and an update at time T, a call at T + 301000 ms gives 301000 > 300000, so a refresh
        // is started.
        if (interval > 0 && lastUpdateTime > 0 && (now - lastUpdateTime) > interval * 1000L) {
            refreshThrottled();
        }
    }

    private void saveToPreferences() {
        SharedPrefs prefs = PrefsProvider.getDebugPrefs();
        prefs.putValue(AppInitHelper.getContext(), "SERVER_ADDRESS_CLOUDAC_SERVER_URL",
                cloudacServerUrl != null ? cloudacServerUrl : "");
        prefs.putValue(AppInitHelper.getContext(), "SERVER_ADDRESS_SHORTVIDEO_SERVER_URL",
                shortVideoServerUrl != null ? shortVideoServerUrl : "");
        prefs.putValue(AppInitHelper.getContext(), "SERVER_ADDRESS_IM_SERVER_URL",
                imServerUrl != null ? imServerUrl : "");
        prefs.putValue(AppInitHelper.getContext(), "SERVER_ADDRESS_MC_SERVER_URL",
                mcServerUrl != null ? mcServerUrl : "");
        prefs.putValue(AppInitHelper.getContext(), "SERVER_ADDRESS_H5_SERVER_URL",
                h5ServerUrl != null ? h5ServerUrl : "");
        prefs.putValue(AppInitHelper.getContext(), "SERVER_ADDRESS_PICTURE_SERVER_URL",
                pictureServerUrl != null ? pictureServerUrl : "");
        prefs.putValue(AppInitHelper.getContext(), "SERVER_ADDRESS_APPLOG_SERVER_URL",
                appLogServerUrl != null ? appLogServerUrl : "");
        prefs.putValue(AppInitHelper.getContext(), "SERVER_ADDRESS_APPLOG_APP_ID",
                appLogAppId != null ? appLogAppId : "");
        prefs.putValue(AppInitHelper.getContext(), "SERVER_ADDRESS_MEDIAUL_SERVER_URL",
                mediaUlServerUrl != null ? mediaUlServerUrl : "");
        prefs.putValue(AppInitHelper.getContext(), "SERVER_ADDRESS_MEDIADL_SERVER_URL",
                mediaDlServerUrl != null ? mediaDlServerUrl : "");
        prefs.putValue(AppInitHelper.getContext(), "SERVER_ADDRESS_IMAGEUL_SERVER_URL",
                imageUlServerUrl != null ? imageUlServerUrl : "");
        prefs.putValue(AppInitHelper.getContext(), "SERVER_ADDRESS_IMAGEDL_SERVER_URL",
                imageDlServerUrl != null ? imageDlServerUrl : "");
        prefs.putValue(AppInitHelper.getContext(), "SERVER_ADDRESS_COUNTRY_V2",
                countryV2 != null ? countryV2 : "");
        prefs.putValue(AppInitHelper.getContext(), "SERVER_ADDRESS_LOCATION",
                location != null ? location : "");
        prefs.putValue(AppInitHelper.getContext(), "SERVER_ADDRESS_CLUSTER",
                cluster != null ? cluster : "");
        prefs.putValue(AppInitHelper.getContext(), "SERVER_ADDRESS_DISPATCHER",
                dispatcher != null ? dispatcher : "");
    }

    /**
     * Each getter below, apart from getDispatcher, may start a background fetch through
     * checkExpiry, but returns the current value at once without waiting for the new one.
     */
    public String getAppLogAppId() {
        checkExpiry();
        return appLogAppId;
    }

    public String getAppLogServerUrl() {
        checkExpiry();
        return appLogServerUrl;
    }

    public String getCloudacServerUrl() {
        checkExpiry();
        return cloudacServerUrl;
    }

    public String getClusterUrl() {
        checkExpiry();
        return cluster;
    }

    public String getCountryV2() {
        checkExpiry();
        return countryV2;
    }

    /**
     * Returns without calling checkExpiry.
     */
    public String getDispatcher() {
        return dispatcher;
    }

    public String getH5ServerUrl() {
        checkExpiry();
        return h5ServerUrl;
    }

    public String getImServerUrl() {
        checkExpiry();
        return imServerUrl;
    }

    public String getImageDlUrl() {
        checkExpiry();
        return imageDlServerUrl;
    }

    public String getImageUlUrl() {
        checkExpiry();
        return imageUlServerUrl;
    }

    public String getPictureServerUrl() {
        checkExpiry();
        return pictureServerUrl;
    }

    public String getLocation() {
        checkExpiry();
        return location;
    }

    public String getMcServerUrl() {
        checkExpiry();
        return mcServerUrl;
    }

    public String getMediaDlUrl() {
        checkExpiry();
        return mediaDlServerUrl;
    }

    public String getMediaUlUrl() {
        checkExpiry();
        return mediaUlServerUrl;
    }

    public String getShortVideoServerUrl() {
        checkExpiry();
        return shortVideoServerUrl;
    }

    public void markStale() {
        stale = true;
    }

    public boolean isStale() {
        return stale;
    }

    // Fetches at most once per minute.
    public synchronized void refreshThrottled() {
        long now = System.currentTimeMillis();
        if ((now - lastFetchTime) < 60_000) return;
        fetchFromServer();
    }

    public synchronized void fetchFromServer() {
        // Returns while an earlier request has had no callback yet, so repeated expiry checks
        // create only one request.
        if (fetchInProgress) return;
        fetchInProgress = true;
        lastFetchTime = System.currentTimeMillis();
        new GlobalDispatcher().fetchDispatcher(new GlobalDispatcher.DispatcherCallback() {
            @Override
            public void onSuccess(GlobalDispatcherEntity entity) {
                // The flag is cleared before the entity is applied, so a new fetch may start while
                // the fields are being written.
                fetchInProgress = false;
                applyDispatcherEntity(entity);
            }

            @Override
            public void onFail(FailEntity failEntity) {
                // On failure the current addresses are kept, and lastUpdateTime is unchanged, so
                // the next getter call after the throttle window tries again.
                fetchInProgress = false;
            }
        });
    }

    public void loadFromPreferences(Context context) {
        // Each stored value is cast to String, and a missing key gives "". If an exception or
        // NoSuchMethodError occurs partway through, it is printed, the fields already read keep
        // their loaded values and the rest keep their previous ones.
        try {
            SharedPrefs prefs = PrefsProvider.getDebugPrefs();
            cloudacServerUrl = (String) prefs.getValue(context, "SERVER_ADDRESS_CLOUDAC_SERVER_URL", "");
            shortVideoServerUrl = (String) prefs.getValue(context, "SERVER_ADDRESS_SHORTVIDEO_SERVER_URL", "");
            imServerUrl = (String) prefs.getValue(context, "SERVER_ADDRESS_IM_SERVER_URL", "");
            mcServerUrl = (String) prefs.getValue(context, "SERVER_ADDRESS_MC_SERVER_URL", "");
            h5ServerUrl = (String) prefs.getValue(context, "SERVER_ADDRESS_H5_SERVER_URL", "");
            pictureServerUrl = (String) prefs.getValue(context, "SERVER_ADDRESS_PICTURE_SERVER_URL", "");
            appLogServerUrl = (String) prefs.getValue(context, "SERVER_ADDRESS_APPLOG_SERVER_URL", "");
            appLogAppId = (String) prefs.getValue(context, "SERVER_ADDRESS_APPLOG_APP_ID", "");
            mediaUlServerUrl = (String) prefs.getValue(context, "SERVER_ADDRESS_MEDIAUL_SERVER_URL", "");
            mediaDlServerUrl = (String) prefs.getValue(context, "SERVER_ADDRESS_MEDIADL_SERVER_URL", "");
            imageUlServerUrl = (String) prefs.getValue(context, "SERVER_ADDRESS_IMAGEUL_SERVER_URL", "");
            imageDlServerUrl = (String) prefs.getValue(context, "SERVER_ADDRESS_IMAGEDL_SERVER_URL", "");
            countryV2 = (String) prefs.getValue(context, "SERVER_ADDRESS_COUNTRY_V2", "");
            location = (String) prefs.getValue(context, "SERVER_ADDRESS_LOCATION", "");
            cluster = (String) prefs.getValue(context, "SERVER_ADDRESS_CLUSTER", "");
            dispatcher = (String) prefs.getValue(context, "SERVER_ADDRESS_DISPATCHER", "");
            // Writes an empty string to the SERVER_ADDRESS_COUNTRY key, which saveToPreferences
            // never writes; the country value used here comes from SERVER_ADDRESS_COUNTRY_V2.
            prefs.putValue(AppInitHelper.getContext(), "SERVER_ADDRESS_COUNTRY", "");
        } catch (Exception | NoSuchMethodError e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears every address and the stale flag, then saves the empty values, so a later
     * loadFromPreferences also returns empty values; lastUpdateTime and lastFetchTime are left as
     * they are.
     */
    public void reset() {
        cloudacServerUrl = "";
        shortVideoServerUrl = "";
        imServerUrl = "";
        mcServerUrl = "";
        h5ServerUrl = "";
        pictureServerUrl = "";
        appLogServerUrl = "";
        appLogAppId = "";
        mediaUlServerUrl = "";
        mediaDlServerUrl = "";
        imageUlServerUrl = "";
        imageDlServerUrl = "";
        countryV2 = "";
        location = "";
        cluster = "";
        dispatcher = "";
        stale = false;
        saveToPreferences();
    }

    public void applyDispatcherEntity(GlobalDispatcherEntity entity) {
        // A null entity leaves every field and the timestamps unchanged and saves nothing.
        if (entity == null) return;

        cloudacServerUrl = entity.cloudacsvr;
        // The short-video address is taken from the same cloudacsvr value as the cloudac address,
        // so both getters return the same string.
        shortVideoServerUrl = entity.cloudacsvr;

        imServerUrl = entity.imdispatcher;
        mcServerUrl = entity.mcdispatcher;
        h5ServerUrl = entity.h5svr;
        pictureServerUrl = entity.imgsvr;
        appLogServerUrl = entity.applogsvr;
        appLogAppId = entity.appId;
        mediaUlServerUrl = entity.mediaulsvr;
        mediaDlServerUrl = entity.mediadlsvr;
        imageUlServerUrl = entity.imageulsvr;
        imageDlServerUrl = entity.imagedlsvr;
        // Only the country keeps its earlier value when the response has an empty one; every other
        // field is replaced, even with null.
        if (StringUtils.isNotEmpty(entity.country)) {
            countryV2 = entity.country;
        }
        location = entity.location;
        cluster = entity.cluster;
        dispatcher = entity.dispatcher;
        // Restarts the expiry window used by checkExpiry, then saves so the new values survive a
        // restart through loadFromPreferences.
        lastUpdateTime = System.currentTimeMillis();
        saveToPreferences();
    }
}
