/*
 * Xiaomi push manager. Registration reads the app id and key from the manifest meta-data and calls
 * MiPushClient, but only when running in the app's main process; other processes skip it.
 * Unregistering calls the SDK first and then broadcasts the unregister action with no bean.
 */
package com.ixvivel.android.push.subject.xiaomi;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import app.util.CommonUtils;
import com.ixvivel.android.push.base.PushManager;
import com.ixvivel.android.push.entity.NonoPushBean;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

public class XiaomiPushManager extends PushManager {

    public XiaomiPushManager(Application application) {
        super(application);
    }

    @Override
    public void registerPush() {
        if (isMainProcess()) {
            String appId = getMetaValue("XMPUSH_APPID");
            String appKey = getMetaValue("XMPUSH_APPKEY");
            MiPushClient.registerPush(this.application, appId, appKey);
        }
    }

    @Override
    public void trackActivity(Activity activity) {
        super.trackActivity(activity);
        // Tracking an activity re-runs the same main-process registration, so calling both
        // registerPush and trackActivity registers twice with the same id and key.
        if (isMainProcess()) {
            MiPushClient.registerPush(this.application, getMetaValue("XMPUSH_APPID"), getMetaValue("XMPUSH_APPKEY"));
        }
    }

    @Override
    public void unregisterPush(Context context) {
        MiPushClient.unregisterPush(context);
        // No bean is sent, because BasePushReceiver's onUnregister takes only the context.
        CommonUtils.broadcastPushBean(context, "com.pribevel.android.on_unregister", (NonoPushBean) null);
    }

    /**
     * Returns true only when a running process has this pid and its name equals the package name.
     * A null application, missing service, or null or empty process list yields false, which skips
     * registration.
     */
    private boolean isMainProcess() {
        final Application app = application;
        if (app == null) return false;
        ActivityManager am = ((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        if (am == null) return false;
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null || processes.isEmpty()) return false;
        String mainProcessName = application.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == myPid && mainProcessName.equals(info.processName))
                return true;
        }
        return false;
    }

    private String getMetaValue(String key) {
        try {
            PackageManager pm = application.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            // Spaces are stripped, so "12 34" becomes "12340"-style joined text without gaps. If
            // the package is not found, the stack trace is printed and the empty string is
            // returned.
            return appInfo.metaData.getString(key).replace(" ", "");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

}
