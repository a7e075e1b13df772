/*
 * Routes named analytics events from the application to AppsFlyer and Umeng handlers, and turns
 * first-launch attribution data into a deep link. The constructor starts AppsFlyer on the IO pool
 * and sets started once tracking and the AttributionListener are registered. dispatch looks up a
 * handler in the static map and runs it only after that flag is set and a context exists, so
 * events that arrive earlier are dropped. AttributionListener calls back into
 * handleConversionData, which builds the deep-link URI and hands it to DeepLinkRouter. Handlers
 * are shared static instances, so their fields (sent, lastReportTime) span every manager instance.
 */
package com.ixvivel.android.app;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.pribevel.common.utils.DeviceInfo;
import com.ixvivel.android.app.protocols.AfProtocol;
import com.ixvivel.android.common.utils.CommonHelper;
import com.ixvivel.android.entrance.DeepLinkRouter;
import com.umeng.analytics.MobclickAgent;

import app.download.ThreadPools;
import app.log.Logger;
import app.util.CommonUtils;
import app.util.common.AppUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AppsFlyerManager {

    /**
     * The IO-pool thread in the constructor writes this flag and callers of dispatch read it,
     * hence volatile.
     */
    private volatile boolean started = false;
    public Context context;

    /**
     * One handler per event name; it receives the manager for its context plus the caller's
     * argument map. Handlers that read eventArgs wrap the reads in try/catch, so a missing key or
     * a wrong type is silently ignored.
     */
    private interface EventAction {
        void execute(AppsFlyerManager manager, Map<String, Object> eventArgs);
    }

    /**
     * Filled once in the static initializer and only read afterwards; its keys are exactly the
     * names hasHandler reports as handled.
     */
    private static final HashMap<String, EventAction> handlers = new HashMap<>();
    static {
        handlers.put("NN_ACTIVITY_CREATE", new ActivityCreateAction());
        handlers.put("AF_FROM_BACKGROUND", new FromBackgroundAction());
        handlers.put("AF_EVENT_VIDEO_VIEW_TEN_MINUTE", new VideoViewAction());
        handlers.put("AF_EVENT_START_AFTER_ONE_DAY", new StartAfterDayAction());
        handlers.put("AF_UNREGISTER_CONVERSION_LISTENER", new UnregisterListenerAction());
        handlers.put("AF_UPDATE_UNINSTALL_TOKEN", new UpdateUninstallTokenAction());
        handlers.put("AF_SET_CUSTOMER_USER_ID", new SetCustomerUserIdAction());
        handlers.put("AF_LOG_EVENT", new LogEventAction());
    }

    private static class ActivityCreateAction implements EventAction {

        /**
         * Lives on the single static instance, so the session report and Umeng event run at most
         * once per process, however many activities are created.
         */
        private boolean sent = false;
        @Override
        public void execute(AppsFlyerManager manager, Map<String, Object> eventArgs) {
            if (sent) {
                return;
            }
            sent = true;
            // Runs off the caller's thread on the IO pool; a Throwable from the Umeng call is
            // swallowed so it cannot fail the pool task.
            ThreadPools.getIoPool().execute(() -> {
                if (manager.started) {
                    AppsFlyerLib.getInstance().reportTrackSession(manager.context);
                }

                try {
                    MobclickAgent.onEvent(manager.context, "nn_activity_create");
                } catch (Throwable e){
                }
            });
        }
    }

    private static class FromBackgroundAction implements EventAction {

        /**
         * Starts at class-load time, so a return from background within 10 seconds of the static
         * initializer skips the Umeng event.
         */
        private long lastReportTime = System.currentTimeMillis();

        @Override
        public void execute(AppsFlyerManager manager, Map<String, Object> eventArgs) {
            // The session report is sent on every call; only the Umeng event below is throttled.
            // Example: calls 0 s, 4 s and 12 s after lastReportTime each report a session, but
            // only the 12 s call logs af_from_back and moves lastReportTime forward.
            AppsFlyerLib.getInstance().reportTrackSession(manager.context);
            if (System.currentTimeMillis() - lastReportTime < 10000) {
                return;
            }
            // reset the last reported time.
            lastReportTime = System.currentTimeMillis();

            try {
                MobclickAgent.onEvent(manager.context, "af_from_back");
            } catch (Throwable e) {
            }
        }
    }

    private static class VideoViewAction implements EventAction {

        @Override
        public void execute(AppsFlyerManager manager, Map<String, Object> eventArgs) {
            AppsFlyerLib.getInstance().trackEvent(manager.context, "VIDEO_VIEW_TEN_MINUTE", null);
        }
    }

    private static class StartAfterDayAction implements EventAction {

        @Override
        public void execute(AppsFlyerManager manager, Map<String, Object> eventArgs) {
            AppsFlyerLib.getInstance().trackEvent(manager.context, "START_AFTER_ONE_DAY", null);
        }
    }

    private static class UnregisterListenerAction implements EventAction {

        @Override
        public void execute(AppsFlyerManager manager, Map<String, Object> eventArgs) {
            AppsFlyerLib.getInstance().unregisterConversionListener();
        }
    }

    private static class UpdateUninstallTokenAction implements EventAction {

        @Override
        public void execute(AppsFlyerManager manager, Map<String, Object> eventArgs) {
            try {
                // A non-String value throws ClassCastException, which the catch swallows, so no
                // token update is sent.
                String newToken = (String)eventArgs.get("newToken");
                AppsFlyerLib.getInstance().updateServerUninstallToken(manager.context, newToken);
            } catch (Exception e) {
            }
        }
    }

    private static class SetCustomerUserIdAction implements EventAction {

        @Override
        public void execute(AppsFlyerManager manager, Map<String, Object> eventArgs) {
            try {
                // Unboxing throws when user_id is absent or not an Integer; the exception is
                // caught and nothing is set. Ids of zero or below are ignored.
                int userId = (Integer)eventArgs.get("user_id");
                if (userId > 0) {
                    AppsFlyerLib.getInstance().setCustomerUserId(String.valueOf(userId));

                    DeviceInfo deviceInfo = new DeviceInfo(manager.context);
                    // The advertising id arrives in a callback; AfProtocol uploads the pair only
                    // when both the AppsFlyer UID and the ad id are non-empty.
                    deviceInfo.requestAdId((adid, error) -> {
                        String afUid = AppsFlyerLib.getInstance().getAppsFlyerUID(manager.context);
                        if (CommonUtils.isNotEmpty(afUid) && CommonUtils.isNotEmpty(adid)) {
                            AfProtocol afProtocol = new AfProtocol();
                            afProtocol.uploadAfInfo(afUid, adid);
                        }
                    });
                }
            } catch (Exception e) {
            }
        }
    }

    private static class LogEventAction implements EventAction {

        @Override
        public void execute(AppsFlyerManager manager, Map<String, Object> eventArgs) {
            try {
                // LOG_EVENT holds the event name and LOG_EVENT_ARGS an optional raw Map that is
                // passed unchanged to trackEvent; a missing or empty name tracks and logs nothing.
                String eventName = (String)eventArgs.get("LOG_EVENT");
                if (!TextUtils.isEmpty(eventName)) {
                    Map map = (Map)eventArgs.get("LOG_EVENT_ARGS");
                    AppsFlyerLib.getInstance().trackEvent(manager.context, eventName, map);

                    // Build "key=value&key=value" from the event arguments for logging.
                    String s = null;
                    if (map != null && map.size() > 0) {
                        StringBuilder builder = new StringBuilder();
                        Set<String> keys = map.keySet();
                        // Entries with a null value, an empty key or an empty string value are
                        // left out of the log line only, not out of the tracked event, which was
                        // already sent above.
                        for (String name : keys) {
                            Object value = map.get(name);
                            if (value == null) {
                                continue;
                            }
                            String strValue = value.toString();
                            if (CommonUtils.isNotEmpty(name) &&
                                    CommonUtils.isNotEmpty(strValue)) {
                                AppUtils.appendFourStrings(builder, name, "=", strValue, "&");
                            }
                        }

                        // Drops the trailing "&" added after the last pair; e.g. {a=1, b=2} yields
                        // "a=1&b=2", in the map's iteration order. s stays null when the map is
                        // null or empty.
                        if (builder.length() > 0) {
                            builder.deleteCharAt(builder.length() - 1);
                        }
                        s = builder.toString();
                    }

                    Logger.debug("AppsFlyer", "logEvent: " + eventName + " args: " + s, null);
                }
            } catch (Exception ex) {
                // Do nothing
            }
        }
    }


    /**
     * Null or empty names report false without touching the map.
     */
    public boolean hasHandler(String eventName) {
        if (!TextUtils.isEmpty(eventName)) {
            return handlers.containsKey(eventName);
        }
        return false;
    }

    /**
     * Unknown names, a manager not yet started, or a null context make this a no-op; the handler
     * runs on the caller's thread.
     */
    public void dispatch(String eventName, Map<String, Object> eventArgs) {
        EventAction h = handlers.get(eventName);
        if (h != null && started && context != null) {
            h.execute(this, eventArgs);
        }
    }

    public AppsFlyerManager(Context context) {
        this.context = context;
        // started stays false until this task finishes, so dispatch ignores events until then.
        // Setting the flag only after init, startTracking and registerConversionListener means
        // handlers never run before the SDK is set up; any Throwable leaves started false for
        // good.
        ThreadPools.getIoPool().execute(() -> {
            try {
                if (!started && this.context != null) {
                    AppsFlyerLib.getInstance().setDebugLog(false);

                    AppsFlyerLib.getInstance().init(CommonUtils.decodeString("i4uax+Ps7vHazrvn+7zT3qjYnsey2uK1"), null, this.context);
                    Logger.verbose("AppsFlyer", "startTracking");
                    AppsFlyerLib.getInstance().startTracking(this.context);
                    AppsFlyerLib.getInstance().registerConversionListener(this.context, new AttributionListener(this));
                    started = true;
                }
            }  catch (Throwable ex) {
                ex.printStackTrace();
            }
        });
    }

    /**
     * Called by AttributionListener for first-launch data only. Without an af_dp value there is
     * nothing to route. For a share link, the case-insensitive type picks which ids are appended:
     * room and user add type and user_id, video adds type and vid; other types or empty ids leave
     * af_dp as it is. Example: type "Room" with user_id "42" passes type=room and user_id=42 to
     * CommonHelper.appendQueryParams.
     */
    final void handleConversionData(Map<String, Object> conversionData) {
        String afDp = null;
        if (conversionData.containsKey("af_dp")) {
            afDp = (String) conversionData.get("af_dp");
        }
        if (afDp == null) {
            return;
        }

        if (afDp.contains("streamapp://launch/share")) {
            String type = (String) conversionData.get("type");
            if ("room".equalsIgnoreCase(type)) {
                String user_id = (String) conversionData.get("user_id");
                if (CommonUtils.isNotEmpty(user_id)) {
                    Map<String, String> args = new HashMap<>();
                    args.put("type", "room");
                    args.put("user_id", user_id);
                    afDp = CommonHelper.appendQueryParams(afDp, args);
                }
            } else if ("user".equalsIgnoreCase(type)) {
                String user_id = (String) conversionData.get("user_id");
                if (CommonUtils.isNotEmpty(user_id)) {
                    Map<String, String> args = new HashMap<>();
                    args.put("type", "user");
                    args.put("user_id", user_id);
                    afDp = CommonHelper.appendQueryParams(afDp, args);
                }
            } else if ("video".equalsIgnoreCase(type)) {
                String vId = (String) conversionData.get("vid");
                if (CommonUtils.isNotEmpty(vId)) {
                    Map<String, String> args = new HashMap<>();
                    args.put("type", "video");
                    args.put("vid", vId);
                    afDp = CommonHelper.appendQueryParams(afDp, args);
                }
            }
        }

        Logger.debug("AppsFlyer", "appsflyer onConversionDataSuccess, af_dp: " + afDp, null);
        // Uri.parse needs a non-null string, which the early return above guarantees.
        Uri uri = Uri.parse(afDp);
        if (uri != null) {
            DeepLinkRouter.setupDeepLinkUri(uri);
        }
    }
}
