/*
 * Sends the guest init request that reports device identifiers and environment flags to the cloud
 * server. requestInit stores the caller's callback in a field, then does all of its work on the IO
 * thread pool. There it cancels any pending timer, reads the base URL and starts a one-minute
 * Timer with an InitTimeoutTask. It then gathers the values into a SortedMap and hands the
 * response to an AppInitCallback. cancelTimer and notifyFailure are package-private, so other
 * classes in this package can stop the timer and report failure through the stored callback.
 */
package com.ixvivel.android.protocols;

import android.text.TextUtils;

import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.utils.DeviceInfo;
import com.pribevel.network.protocol.BaseProtocol;
import com.pribevel.network.protocol.SortedMap;
import com.ixvivel.android.common.helper.AppVersionHelper;
import com.ixvivel.android.common.helper.channel.ChannelManager;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.common.utils.CommonHelper;
import com.ixvivel.android.common.utils.EmulatorDetectorHelper;
import com.ixvivel.android.common.utils.RootChecker;
import com.ixvivel.android.firebase.MyFirebaseMessagingService;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import app.analytics.EventReporter;
import app.download.ThreadPools;

import java.util.Timer;

public class GuestInit extends BaseProtocol {
    /**
     * Null when no timer is scheduled; cancelTimer sets it back to null.
     */
    Timer timer = null;
    InitCallback callback;

    public GuestInit() {
    }

    public void  requestInit(InitCallback callback) {
        // Stored before the background task runs, so a second call replaces the callback that
        // notifyFailure reaches, even for a request started earlier.
        this.callback = callback;
        ThreadPools.getIoPool().execute(() -> {
            // Cancels any timer left by an earlier call, so at most one timer from this object
            // stays scheduled.
            cancelTimer();
            String url = DispatcherUrls.getCloudAcsvrUrl();
            if (TextUtils.isEmpty(url)) {
                // On an empty URL, failure is reported with code -1 on the IO pool thread and no
                // timer is started.
                notifyFailure(new FailEntity(-1, ""));
                return;
            }
            timer = new Timer();
            // 60 * 1000 ms is 60,000 ms, one minute after the request begins.
            timer.schedule(new InitTimeoutTask(this), 60 * 1000);

            DeviceInfo deviceInfo = new DeviceInfo(AppInitHelper.getContext());
            String nnid4 =  deviceInfo.getAndroidId();
            String nnid5 = deviceInfo.getMacAddress();
            String channel = ChannelManager.getChannelName(AppInitHelper.getContext());
            String gsfId = deviceInfo.getGsfId();
            String pseduoId = deviceInfo.getDeviceUuid();
            String appVersion = deviceInfo.getAppVersion();
            String fcmId = MyFirebaseMessagingService.fetchToken();
            String f_start = AppVersionHelper.isFirstLaunch() ? "1" : "0";
            String is_virt = EmulatorDetectorHelper.detect(AppInitHelper.getContext()).isSimulator ? "1" : "0";
            String is_virtApp = CommonHelper.isInSandboxProcess() ? "1" : "0";
            String is_root = RootChecker.isRooted() ? "1" : "0";

            SortedMap commonParams = new SortedMap();
            commonParams.put("nnid4", nnid4);
            commonParams.put("nnid2", "");

            commonParams.put("nnid5", nnid5);
            commonParams.put("channel", channel);
            commonParams.put("gsf_id", gsfId);
            commonParams.put("pseduo_id", pseduoId);
            commonParams.put("app_version", appVersion);
            commonParams.put("FCM_id", fcmId);
            commonParams.put("f_start", f_start);
            commonParams.put("is_virt", is_virt);
            commonParams.put("is_virtapp", is_virtApp);
            commonParams.put("is_root", is_root );
            // is_hook is always sent as "0". The f_start, is_virt, is_virtapp and is_root flags
            // are "1" when their check returns true and "0" otherwise.
            commonParams.put("is_hook", "0");

            commonParams.put("nonopara", EventReporter.getQueryString(AppInitHelper.getContext()));
            getWithCommonParams(url + "/nonolive/appserv/guest/init", commonParams, new AppInitCallback(this));
        });
    }

    void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    void notifyFailure(FailEntity failEntity) {
        if (callback != null) {
            callback.onFailure(failEntity);
        }
    }

    public interface InitCallback {
        void onSuccess();
        void onFailure(FailEntity failEntity);
    }
}
