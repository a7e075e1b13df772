package com.pribevel.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.UUID;

/**
 * Facts about the device and the app sent with requests and statistics. The advertising id is
 * asked of no ad service (none is part of the app): requestAdId and requestAppConfig answer "".
 */
public class DeviceInfo {

    public interface AdIdCallback {
        void onResult(String adId, String error);
    }

    public interface AppConfigCallback {
        void onResult(String adId, boolean isLimitAdTracking);
    }

    private static String deviceUuid;

    private final Context context;

    public DeviceInfo(Context context) {
        this.context = context != null ? context.getApplicationContext() != null ? context.getApplicationContext() : context : null;
    }

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /** The app's version name, "" when unknown. */
    public String getAppVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public String getVersionName() {
        return getAppVersion();
    }

    public String getAndroidId() {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id != null ? id : "";
        } catch (Exception e) {
            return "";
        }
    }

    public String getDeviceId() {
        return getAndroidId();
    }

    /** Not readable by apps; "". */
    public String getGsfId() {
        return "";
    }

    /** Not readable by apps since Android 6; "". */
    public String getMacAddress() {
        return "";
    }

    /** A random id made once and kept in the app preferences. */
    public String getDeviceUuid() {
        synchronized (DeviceInfo.class) {
            if (deviceUuid == null) {
                deviceUuid = (String) app.prefs.PrefsProvider.getAppPrefs().getValue(context, "device_uuid", "");
                if (deviceUuid.isEmpty()) {
                    deviceUuid = UUID.randomUUID().toString();
                    app.prefs.PrefsProvider.getAppPrefs().putValue(context, "device_uuid", deviceUuid);
                }
            }
            return deviceUuid;
        }
    }

    /** "widthxheight" in pixels. */
    public String getScreenResolution() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    public String getScreenSize() {
        return getScreenResolution();
    }

    /** "wifi", "2g", "3g", "4g", "5g", "mobile" or "none". */
    public String getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        if (info == null || !info.isConnected()) return "none";
        if (info.getType() == ConnectivityManager.TYPE_WIFI) return "wifi";
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) return "other";
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5g";
            default:
                return "mobile";
        }
    }

    /** The network type, as getNetworkType. */
    public String getNetworkState() {
        return getNetworkType();
    }

    /** Total size of the external storage, as "<n>MB". */
    public String getCacheSize() {
        return megabytes(Environment.getExternalStorageDirectory().getPath(), false);
    }

    /** Free space of the data partition, as "<n>MB". */
    public String getDataSize() {
        return megabytes(Environment.getDataDirectory().getPath(), true);
    }

    private static String megabytes(String path, boolean free) {
        try {
            StatFs stat = new StatFs(path);
            long bytes = free ? stat.getAvailableBytes() : stat.getTotalBytes();
            return (bytes / (1024 * 1024)) + "MB";
        } catch (Exception e) {
            return "0MB";
        }
    }

    /** No advertising-id service: answers "" with an error, on the calling thread. */
    public void requestAdId(AdIdCallback callback) {
        if (callback != null) callback.onResult("", "unavailable");
    }

    /** No advertising-id service: answers "" and not limited, on the calling thread. */
    public void requestAppConfig(AppConfigCallback callback) {
        if (callback != null) callback.onResult("", false);
    }
}
