/*
 * Attaches diagnostic data to Bugly crash reports. The single instance, created lazily through a
 * holder class, records the logged-in user id and guest id when it is built. startMonitoring then
 * runs a Timer task every two minutes that refreshes process PSS memory, the highest value seen
 * and the live thread count, and fills in the guest and user ids if they are still missing.
 * reportHostId adds a host id on demand.
 */
package com.ixvivel.android.common.helper;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import app.util.CommonUtils;
import app.session.UserSession;
import com.pribevel.common.utils.DeviceInfo;
import com.pribevel.network.protocol.GuestInfoManager;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 上报crash到bugly 帮助查找线上bug
 */
public class PerformanceMonitor {

    private Timer timer;

    /**
     * Highest PSS in kB reported so far; read and written only by the timer task.
     */
    private int maxMemory = 0;

    private PerformanceMonitor() {
        Context context = AppInitHelper.getContext();
        if (context != null) {
            //上报用户id
            reportUserId();

            // 上报gid
            if (CommonUtils.isNotEmpty(GuestInfoManager.getInstance().getGuestId())) {
                CrashReport.putUserData(context, "gid", GuestInfoManager.getInstance().getGuestId());
            }
            // 上报nnid
            new DeviceInfo(context);
            String nino2 = "";
            if (CommonUtils.isNotEmpty(nino2)) {
                CrashReport.putUserData(context, "nnid2", nino2);
            }
        }
    }

    /**
     * Returns the total PSS in kB for the last process entry named "com.pribevel.android". It
     * returns 0 when there is no context, no ActivityManager or no data, and -1 when the system
     * call throws.
     */
    private int getProcessPssMemory() {
        int memSize = 0;
        Context context = AppInitHelper.getContext();
        if (context == null) {
            return 0;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return 0;
        }
        try {
            List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
            if (processInfos != null && !processInfos.isEmpty()) {
                int pid = 0;
                for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                    if (info != null && info.processName.equals("com.pribevel.android")) {
                        pid = info.pid;
                    }
                }
                Debug.MemoryInfo[] memoryInfos = activityManager.getProcessMemoryInfo(new int[]{pid});
                if (memoryInfos != null && memoryInfos.length > 0) {
                    // getTotalPss is in kB; only the first returned entry is read, since a single
                    // pid was asked for.
                    memSize = memoryInfos[0].getTotalPss();
                }
            }

        } catch (RuntimeException e) {
            e.printStackTrace();
            // -1 marks failure so the timer task can skip reporting it, unlike 0, which is still
            // reported.
            return -1;
        }
        return memSize;
    }

    /**
     * Counts every live thread the runtime reports stack traces for, including daemon threads and
     * the Timer thread.
     */
    private int getThreadCount() {
        Map<Thread, StackTraceElement[]> allStackTrace = Thread.getAllStackTraces();
        if (allStackTrace != null) {
            return allStackTrace.size();
        }
        return 0;
    }

    public static PerformanceMonitor getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Class initialization creates the instance on the first getInstance call, and the JVM runs
     * that initialization once across threads.
     */
    private static class InstanceHolder {
        private static final PerformanceMonitor INSTANCE = new PerformanceMonitor();
    }

    public void startMonitoring() {
        // The Timer is created once; each further call schedules another repeating task on the
        // same timer thread.
        if (timer == null) {
            timer = new Timer();
        }
        // First run is immediate, then every 120000 ms on the Timer's background thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // 刷线mememry 与 threadcount
                Context context = AppInitHelper.getContext();
                if (context == null) {
                    return;
                }
                int memMemory = getProcessPssMemory();
                // Example: readings of 150000 and then 120000 kB are both reported as memery,
                // while maxMemery stays at 150000.
                if (memMemory != -1) {
                    CrashReport.putUserData(context, "memery", "" + memMemory);
                    if (memMemory > maxMemory) {
                        CrashReport.putUserData(context, "maxMemery", "" + memMemory);
                        maxMemory = memMemory;
                    }
                }
                CrashReport.putUserData(context, "threadCount", "" + getThreadCount());
                // Guest and user ids are retried on each run because they may not have existed
                // when the constructor ran, for example before login.
                if (CommonUtils.isEmpty(CrashReport.getUserData(context, "gid"))){
                    if (CommonUtils.isNotEmpty(GuestInfoManager.getInstance().getGuestId())) {
                        CrashReport.putUserData(context, "gid", GuestInfoManager.getInstance().getGuestId());
                    }
                }
                // 上报 userId
                if (CommonUtils.isEmpty(CrashReport.getUserData(context, "userId"))) {
                    reportUserId();
                }

                //上报nnid
                if (CommonUtils.isEmpty(CrashReport.getUserData(context, "nnid2"))) {
                    new DeviceInfo(context);
                    String nino2 = "";
                    if (CommonUtils.isNotEmpty(nino2)) {
                        CrashReport.putUserData(context, "nnid2", nino2);
                    }
                }
            }
        }, 0, 2 * 60 * 1000);
    }

    public void reportUserId() {
        // Does nothing when logged out; the timer task calls this again while no userId user data
        // is stored.
        if (UserSession.isLoggedIn()) {

            CrashReport.setUserId(UserSession.getUserId() + "");
        }
    }

    public void reportHostId(int hostId) {
        Context context = AppInitHelper.getContext();
        if (context == null) {
            return;
        }
        // The id is stored as a decimal string under the hostId key.
        CrashReport.putUserData(context, "hostId", "" + hostId);
    }
}
