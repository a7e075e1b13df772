/*
 * Keeps the host passed to init as shared static state and runs app-wide startup against it. init
 * stores the host first. Then, only in the process whose name equals the fixed package string, it
 * sets up globals and queues SDK, config and session setup tasks on InitTaskQueue. It starts those
 * tasks with runAll and carries on, on the calling thread, with skin loading, push, activity
 * tracking, an RxJava error handler and a lifecycle observer. Until a non-null host is stored,
 * getContext and getApplication return null and event logging does nothing. The image loader is
 * created on first request and reused afterwards.
 */
package com.ixvivel.android.common.helper.image;

import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.modules.liveroom.float_window.FloatWindowDelegate;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.bumptech.glide.Glide;
import com.facebook.FacebookSdk;
import com.facebook.applinks.AppLinkData;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.pribevel.android.R;
import com.pribevel.base.common.loadingandretrymanager.LoadingAndRetryManager;
import com.pribevel.common.utils.AppGlobals;
import com.pribevel.common.utils.ScreenUtils;
import com.pribevel.network.protocol.BaseProtocol;
import com.ixvivel.android.common.helper.ActivityTracker;
import com.ixvivel.android.common.helper.AppVersionHelper;
import com.ixvivel.android.common.helper.PerformanceMonitor;
import com.ixvivel.android.common.helper.channel.ChannelManager;
import com.ixvivel.android.common.helper.config.ConfigManager;
import com.ixvivel.android.common.helper.device.DevicePerformance;
import com.ixvivel.android.common.helper.startup.StartupInitializer;
import com.ixvivel.android.common.helper.statistics.google.AnalyticsTrackers;
import com.ixvivel.android.common.imageloader.BaseImageLoader;
import com.ixvivel.android.common.imageloader.glide.GlideImageLoader;
import com.ixvivel.android.entrance.DeepLinkRouter;
import com.ixvivel.android.firebase.DeviceConfigManager;
import com.ixvivel.android.firebase.MyFirebaseMessagingService;
import com.ixvivel.android.modules.main.MainActivity;
import com.ixvivel.android.modules.me.theme_v2.ThemeStore;
import com.ixvivel.android.modules.playback.float_window.AppBackgroundObserver;
import com.ixvivel.android.modules.social_post.ninegrid.NineGridView;
import com.ixvivel.android.protocols.base.ServerAddressManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import app.analytics.AppLogger;
import app.analytics.LaunchTimer;
import app.core.AppContext;
import app.http.HttpManager;
import app.log.Logger;
import app.push.PushManager;
import app.session.UserSession;
import app.settings.RemoteConfig;
import app.util.CommonUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.HashMap;
import java.util.Map;

import org.webrtc.ContextUtils;

public class AppInitHelper {

  /**
   * Set by init even outside the setup process, so context lookups and event logging work in every
   * process that calls init.
   */
  private static AppHost host;
  /**
   * Null until getImageLoader is first called; clearImageCache checks it to know whether image
   * loading has been used.
   */
  private static BaseImageLoader imageLoader;

  /**
   * Silently drops the event when no host has been set.
   */
  public static void trackEvent(String event, Map<String, Object> params) {
    if (host != null) {
      host.logEvent(event, params);
    }
  }

  public static Context getContext() {
    if (host != null) {
      return host.getContext();
    }

    return null;
  }

  public static Application getApplication() {
    if (host != null) {
      return host.getApplication();
    }

    return null;
  }

  /**
   * Created on first call with whatever getContext returns at that moment, which is null if init
   * has not yet set a host; later calls reuse the same loader.
   */
  public static BaseImageLoader getImageLoader() {
    if (imageLoader == null) {
      imageLoader = new GlideImageLoader();
      imageLoader.init(getContext());
    }
    return imageLoader;
  }

  /**
   * Sets the static default empty, loading and error layouts that LoadingAndRetryManager falls
   * back to; runs as one of the background init tasks.
   */
  private static void setLoadingLayouts() {
    LoadingAndRetryManager.defaultEmptyRes = R.layout.nn_common_empty;
    LoadingAndRetryManager.defaultLoadingRes = R.layout.nn_common_loading;
    LoadingAndRetryManager.defaultErrorRes = R.layout.nn_common_error;
  }

  public static void init(AppHost host) {
    // Assigned before the process check, so callers in any process can still reach the host.
    AppInitHelper.host = host;
    // Everything below runs only when the current process name equals the fixed package string; in
    // any other process init just stores the host.
    if (AppInitHelper.host != null && "com.pribevel.android".equals(ScreenUtils.getProcessName(host.getContext()))) {
      AppGlobals.init(host.getApplication());
      AppContext.init(host.getApplication(), false);
      // Passes a constructor reference, so BaseActivity can build a FloatWindowDelegate whenever
      // it needs one.
      BaseActivity.setFloatWindowFactory(FloatWindowDelegate::new);

      // Opens the launch timing that endFrontInit closes at the end of this block; InitTaskQueue
      // separately marks the start and end of the background phase.
      LaunchTimer.startAppLaunch();

      // Tasks are only queued here and none runs before runAll; each reads the host from the
      // static field when it executes.
      InitTaskQueue.getInstance().addTask(() -> {
        Context context = AppInitHelper.host.getContext();
        // The same channel name is reported to both the analytics SDK and the crash-reporting SDK
        // below.
        final String channelName = ChannelManager.getChannelName(context);
        //友盟初始化
        UMConfigure.init(context, CommonUtils.decodeString("29qPh+K3o5He2ojV47ynktnY2YOwvKKS5rE="), channelName, UMConfigure.DEVICE_TYPE_PHONE, null);
        UMConfigure.setLogEnabled(false);
        // With these settings Umeng captures no uncaught exceptions and collects no pages on its
        // own; page views must be reported manually.
        MobclickAgent.setCatchUncaughtExceptions(false);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);

        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        strategy.setAppChannel(channelName);
        // The key is decoded at runtime by CommonUtils.decodeString; the false argument turns off
        // the crash SDK's debug mode.
        CrashReport.initCrashReport(context, CommonUtils.decodeString("3IyK17G4r5Tbi+Sz"), false , strategy);

        PerformanceMonitor.getInstance().startMonitoring();
      });
      InitTaskQueue.getInstance().addTask(() -> {
        StartupInitializer.init(AppInitHelper.host.getContext());
      });

      InitTaskQueue.getInstance().addTask(() -> {
        DevicePerformance.initDeviceClass(AppInitHelper.host.getContext());
      });

      InitTaskQueue.getInstance().addTask(() -> {
        AppVersionHelper.recordVersionCode(AppInitHelper.host.getContext());
      });

      InitTaskQueue.getInstance().addTask(() -> {
        setLoadingLayouts();
      });

      InitTaskQueue.getInstance().addTask(() -> {
        HttpManager.init(BaseProtocol.getOkHttpClient());
      });

      InitTaskQueue.getInstance().addTask(() -> {
        ServerAddressManager.getInstance().loadFromPreferences(AppInitHelper.host.getContext());
      });

      InitTaskQueue.getInstance().addTask(() -> {
        // Refreshes remote config and then loads device config from its cache, in that order,
        // within one task.
        RemoteConfig.getInstance().refresh();
        DeviceConfigManager.getInstance().loadFromCache();
      });

      InitTaskQueue.getInstance().addTask(() -> {
        ConfigManager.getInstance().init();
      });

      InitTaskQueue.getInstance().addTask(UserSession::reloadSession);

      InitTaskQueue.getInstance().addTask(() -> {
        ContextUtils.initialize(AppInitHelper.host.getContext());
      });

      InitTaskQueue.getInstance().addTask(() -> {
        AppLogger.init(AppInitHelper.host.getContext(), false);
      });

      // A throw from getInstance counts as not initialised. Any failure during setup is only
      // printed, so the rest of this task still runs.
      InitTaskQueue.getInstance().addTask(() -> {
        Context context = AppInitHelper.host.getContext();
        boolean isInitialized = false;
        try {
          isInitialized = AnalyticsTrackers.getInstance() != null;
        } catch(Throwable e) {
          // treated as not initialized
        }

        if(!isInitialized) {
          try {
            AnalyticsTrackers.initialize(context);
            // Auto activity tracking is switched off, so screen views must be sent explicitly; one
            // is sent right away with MainActivity's name.
            Tracker tracker = AnalyticsTrackers.getInstance().getTracker(AnalyticsTrackers.Target.APP);
            tracker.enableAdvertisingIdCollection(true);
            tracker.enableAutoActivityTracking(false);
            // Hits are batched locally and dispatched every 30 seconds.
            GoogleAnalytics.getInstance(context).setLocalDispatchPeriod(30);

            tracker.setScreenName(MainActivity.class.getName());
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
          } catch(Throwable e) {
            e.printStackTrace();
          }
        }

        try {
          // The same decoded id both configures the SDK and is used to fetch deferred app link
          // data.
          String appId = CommonUtils.decodeString("2ojfhLG7rpPXiNGGsLmm0Ic=");
          FacebookSdk.setApplicationId(appId);
          FacebookSdk.setApplicationName("exampleapp");
          FacebookSdk.sdkInitialize(context);
          FacebookSdk.setIsDebugEnabled(true);
          // The callback runs later. A null result, or a link without a target URI, is ignored;
          // otherwise the URI is handed to DeepLinkRouter.
          AppLinkData.fetchDeferredAppLinkData(context, appId,
                  appLinkData -> {
                    if (appLinkData != null){
                      Uri uri = appLinkData.getTargetUri();
                      if (uri != null){
                        DeepLinkRouter.setupDeepLinkUri(uri);
                      }
                    }
                  }
          );
        } catch(Throwable e) {
          e.printStackTrace();
        }

        // Sits outside both try blocks, so the token fetch is still attempted when analytics or
        // Facebook setup throws.
        MyFirebaseMessagingService.fetchToken();
      });

      InitTaskQueue.getInstance().addTask(new Runnable() {
        @Override
        public void run() {
          // Uses the ninegrid preview GlideImageLoader, a different class from the one
          // getImageLoader creates.
          NineGridView.setImageLoader(new com.ixvivel.android.modules.social_post.ninegrid.preview.GlideImageLoader());
        }
      });

      // Submits every queued task to the IO pool and returns without waiting, so the code below
      // may run before those tasks finish and must not depend on them.
      InitTaskQueue.getInstance().runAll();

      // Skin support is set up on the calling thread; each added inflater lets that kind of view
      // (constraint, material, AppCompat, card) take part in skinning.
      skin.support.SkinCompatManager skinLoader = skin.support.SkinCompatManager.init(host.getApplication());
      skinLoader.addInflater(new skin.support.constraint.app.SkinConstraintViewInflater());
      skinLoader.addInflater(new skin.support.design.app.SkinMaterialViewInflater());
      skinLoader.addInflater(new skin.support.app.SkinAppCompatViewInflater());
      skinLoader.addInflater(new skin.support.app.SkinCardViewInflater());

      skin.support.SkinCompatManager.SkinLoaderListener _callback = new skin.support.SkinCompatManager.SkinLoaderListener() {
        @Override
        public void onStart() {
          Logger.debug("new load skin start: " + skin.support.utils.SkinPreference.getInstance().getSkinName(), new Object[0]);
        }

        @Override
        public void onSuccess() {
          Logger.debug("load skin success: " + skin.support.utils.SkinPreference.getInstance().getSkinName(), new Object[0]);
        }

        // Only failure has a side effect beyond logging: it clears the stored last theme.
        @Override
        public void onFailed(String s) {
          Logger.debug("load skin failed: " + skin.support.utils.SkinPreference.getInstance().getSkinName(), new Object[0]);
          ThemeStore themeStore = new ThemeStore(AppInitHelper.host.getContext());
          themeStore.clearLastTheme();
        }
      };

      String skinName = skin.support.utils.SkinPreference.getInstance().getSkinName();
      int skinStrategy = skin.support.utils.SkinPreference.getInstance().getSkinStrategy();

      // A saved skin is loaded only when a name is stored and the strategy is not -1; otherwise no
      // skin load is started.
      if (!TextUtils.isEmpty(skinName) && skinStrategy != -1) {
        skinLoader.loadSkin(skinName, _callback, skinStrategy);
      }

      PushManager.init(host.getApplication());

      ActivityTracker.register(host.getApplication());

      // Installing any handler stops RxJava from forwarding undeliverable errors to the thread's
      // uncaught-exception handler.
      RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
          // undeliverable errors are ignored
        }
      });

      // Observes foreground and background changes of the whole process rather than of single
      // activities.
      ProcessLifecycleOwner.get().getLifecycle().addObserver(new AppBackgroundObserver());

      // Closes the foreground launch phase; the background tasks may still be running at this
      // point.
      LaunchTimer.endFrontInit();
    }
  }

  /**
   * Clears only Glide's memory cache, and only once getImageLoader has created the loader; Glide's
   * disk cache is left as it is.
   */
  public static void clearImageCache() {
    if(imageLoader != null) {
      Glide.get(getContext()).clearMemory();
    }
  }

  /**
   * Wraps the event for the host. Example: event "purchase" with params {"price": 9} reaches the
   * host as "AF_LOG_EVENT" with {"LOG_EVENT": "purchase", "LOG_EVENT_ARGS": {"price": 9}}. Null or
   * empty params leave out the args key.
   */
  public static void logAppsFlyerEvent(String event, Map<String, Object> params){
    Map<String, Object> v2Map = new HashMap<>();
    v2Map.put("LOG_EVENT", event);
    if (params != null && params.size() > 0) {
      v2Map.put("LOG_EVENT_ARGS", params);
    }

    trackEvent("AF_LOG_EVENT", v2Map);
  }
}
