/*
 * Core half of a pair of services that bind to each other and report statistics. onCreate builds
 * the binder and connection. onStartCommand binds to NonoSubService and, on the first start only,
 * arms a Timer that calls sendHeartbeat five minutes later. sendHeartbeat reads the preferences
 * HeartbeatCallback writes: an off flag leads to cancelKeepAliveJob, and a heartbeat less than 12
 * minutes old is skipped. When the sub service disconnects and the flag is still on,
 * CoreConnection asks TransferActivity to start it again and rebinds.
 */
package com.ixvivel.android.modules.kp.jobscheduler;

import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.pribevel.network.protocol.GuestInfoManager;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import app.analytics.AppLogger;
import app.util.CommonUtils;
import app.keeplive.KeepLiveManager;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Timer;

/**
 * 核心服务
 */
public class NonoCoreService extends Service {

    /**
     * Returned from onBind; its reportStatus turns calls from the sub service into analytics
     * events.
     */
    private CoreBinder binder;
    /**
     * The same instance is used for every bind and for the unbind in onDestroy, which is how the
     * system matches them.
     */
    private CoreConnection connection;

    /**
     * Created only on the first onStartCommand, so repeated start commands do not add timers.
     * cancelKeepAliveJob and onDestroy cancel the timer and drop the reference again.
     */
    private Timer heartbeatTimer;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (binder == null) {
            binder = new CoreBinder();
        }
        connection = new CoreConnection();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != heartbeatTimer) {
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }
        try {
            if (null != connection) {
                // unbindService throws IllegalArgumentException if this connection was never
                // bound, e.g. when onStartCommand never ran; the catch absorbs it.
                unbindService(connection);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
        // BIND_NOT_FOREGROUND without BIND_AUTO_CREATE does not create NonoSubService; the
        // connection fires only once that service is running.
        bindService(new Intent(this, NonoSubService.class), connection, Context.BIND_NOT_FOREGROUND);
        if (null == heartbeatTimer) {
            heartbeatTimer = new Timer();
            // The delay is 1000 * 60 * 5 = 300000 ms, and schedule with only a delay runs
            // HeartbeatTask once, not repeatedly.
            heartbeatTimer.schedule(new HeartbeatTask(this), 1000 * 60 * 5L);
        }
        // START_STICKY asks the system to recreate the service after it is killed and call
        // onStartCommand again, possibly with a null intent.
        return START_STICKY;
    }

    final void sendHeartbeat() {
        // Defaults to true, so heartbeats go out until a server reply stores hb = 0.
        boolean isConfigOn = (Boolean) CommonUtils.getPreference(this, "IS_KEEP_LIVE_CONFIG_ON", true);
        KeepLiveManager.log("NonoCoreService statistics isConfigOn: " + isConfigOn);
        if (isConfigOn) {
            long lastTime = (Long) CommonUtils.getPreference(this, "LAST_KEEP_LIVE_HEARTBEAT_TIME", 0L);
            // 12 minutes is 720000 ms; with lastTime 0 (no successful reply yet) the gap is the
            // whole current clock value, so a heartbeat is sent.
            if (System.currentTimeMillis() - lastTime > 1000 * 60 * 12L) {
                String statisticsUrl = DispatcherUrls.getAppLogSvrUrl();
                // With no URL or no guest id, no request goes out and the stored time stays old,
                // so the next call checks again.
                if (!TextUtils.isEmpty(statisticsUrl)) {
                    KeepLiveManager.log("NonoCoreService statistics backgroundHeartbeat start");
                    String userId = GuestInfoManager.getInstance().getGuestId();
                    if (CommonUtils.isNotEmpty(userId)) {
                        AppLogger.sendAlive(this, new HeartbeatCallback(this));
                    }
                }
            } else {
                // Only logs the last heartbeat time; no request goes out in this branch.
                KeepLiveManager.log(new StringBuilder().append("NonoCoreService statistics lastStatisticsTime: ").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(lastTime)).toString());
            }
        } else {
            // A stored off flag stops the service here even without a new server reply.
            cancelKeepAliveJob();
        }
    }

    /**
     * Cancels pending job id 2 if it exists, cancels the timer and stops this service. It
     * is reached from sendHeartbeat and from HeartbeatCallback when the server turns keep-live
     * off.
     */
    final void cancelKeepAliveJob() {
        JobScheduler jobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobScheduler tm = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
        boolean hasBeenScheduled = false;
        // Searches this app's pending jobs for id 2, and cancel runs only if it is found.
        for (JobInfo jobInfo : tm.getAllPendingJobs()) {
            if (jobInfo.getId() == 2) {
                hasBeenScheduled = true;
                break;
            }
        }
        if (hasBeenScheduled) {
            jobScheduler.cancel(2);
        }
        if (null != heartbeatTimer) {
            heartbeatTimer.cancel();
        }
        heartbeatTimer = null;
        stopSelf();
    }

    /**
     * Called both from CoreConnection and, through CoreBinder, from the sub service; e.g.
     * ("keeplive", "core_sub", "start_success") is logged and sent.
     */
    private void reportStatistics(String ct, String dt, String et) {
    	KeepLiveManager.log("NonoCoreService statistics, ct:" + ct + " dt:" + dt + " et:" + et);
    	if (CommonUtils.isNotEmpty(dt)) {
    		AppLogger.logEvent(this, ct, dt, et, null, null, null);
    	}
    }

    /**
     * getServiceName here answers only same-process callers, since the proxy never transacts that
     * call.
     */
    class CoreBinder extends KpConnection.KpStub {

        @Override
        public void reportStatus(String ct, String dt, String et) throws RemoteException {
            reportStatistics(ct, dt, et);
        }

        @Override
        public String getServiceName() throws RemoteException {
            return "NonoCoreService";
        }
    }

    class CoreConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i("kpdev", "建立连接成功！");
            // Reported on every connect to NonoSubService, including after a rebind.
            reportStatistics("keeplive", "core_sub", "start_success");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i("kpdev", "NonoSubService服务被干掉了~~~~断开连接！");

            // Reads the flag that HeartbeatCallback stores; once the server turns keep-live off, a
            // lost sub service stays down.
            boolean isConfigOn = (Boolean) CommonUtils.getPreference(AppInitHelper.getContext(), "IS_KEEP_LIVE_CONFIG_ON", true);
            if (isConfigOn) {
            	try {
            		// 重新拉起 NonoSubService
                    TransferActivity.startSubService(true);
                    // Rebinds with the same connection so a restarted NonoSubService reconnects;
                    // startSubService does nothing while the app is in the background, and this
                    // bind does not create the service.
                    bindService(new Intent(NonoCoreService.this, NonoSubService.class), connection, Context.BIND_NOT_FOREGROUND);
            	} catch(Exception e){
            		e.printStackTrace();
            		Log.d("kpdev", "打开service 失败"+e.toString());
            	}
            }
        }
    }
}
