/*
 * Turns calls into statistics events and hands them to the upload path. Each log method builds an
 * insertion-ordered map with lt first, encode turns it into one line, and enqueue puts that line
 * on the shared AppLogQueue; events reach AppLogSender only through flushPending. Until
 * enableSendNow is called, lines only pile up in the queue; after it, every enqueue flushes the
 * whole queue. The static fields are shared by all callers, and init is what sets the debug echo
 * and the context enableSendNow passes on. sendAlive skips the queue and goes straight to the
 * sender.
 */
package app.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.pribevel.network.statistics_analysis.entity.AppLogEntity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's statistics events. Each call names its kind ("lt", the method name) and passes its
 * values in order; they are stored under the keys of KEYS by position, and a Map among the values
 * adds its entries as they are. Null and empty values are left out. Each event is encoded as
 * backtick-separated key=value pairs with lt first (EventReporter.encodeEventMap) and put in
 * AppLogQueue until it is uploaded.
 */
public class AppLogger {

    /** Keys of the positional values: the event's category, action, target and details. */
    static final String[] KEYS = {"dt", "et", "ft", "gt", "ht", "it", "jt", "kt", "lt2", "mt", "nt", "ot"};

    /**
     * Application context stored by init; null until init runs or when init is given null.
     */
    private static Context appContext;
    private static boolean debug;
    /**
     * Set by enableSendNow and not cleared by any method here; while false, events wait in the
     * queue for an explicit flushPending.
     */
    private static boolean sendNow;

    public static void init(Context context, boolean isDebug) {
        // Storing the application context rather than the caller's keeps this static field from
        // holding on to a shorter-lived context such as an activity.
        appContext = context != null ? context.getApplicationContext() : null;
        debug = isDebug;
    }

    /** From now on each event is uploaded as soon as it is logged. */
    public static void enableSendNow() {
        // The flag is set before the flush, so an event logged during or after it is sent by its
        // own enqueue and nothing is left waiting for a later flush.
        sendNow = true;
        flushPending(appContext);
    }

    /** Uploads the queued events; they stay queued while the log server is not known. */
    public static void flushPending(Context context) {
        // Checked before draining, so while the server address is unknown the queue keeps its
        // events, up to AppLogQueue.MAX_SIZE, for a later flush.
        if (AppLogSender.getServerUrl() == null) return;
        // drain empties the queue before the upload starts, and the listener is null, so the
        // outcome is not observed here; an empty queue gives an empty list, which send turns down
        // without making a request.
        AppLogSender.send(AppLogQueue.getInstance().drain(), null);
    }

    /** The keep-alive heartbeat: an "alive" event sent at once; listener gets the server's answer. */
    public static void sendAlive(Context context, AppLogSender.SendListener listener) {
        // The heartbeat is built and sent directly, so it ignores AppLogQueue's disabled state and
        // size cap and does not depend on sendNow; without a server address send returns false and
        // the listener is never called.
        Map<String, String> event = new LinkedHashMap<>();
        event.put("lt", "alive");
        AppLogSender.send(java.util.Collections.singletonList(new AppLogEntity("", encode(event))), listener);
    }

    /** An event already made into a map (its "lt" names the kind). */
    public static void sendLog(Context context, Map<String, String> event) {
        // A null map is dropped; a map without lt encodes to an empty string, which enqueue then
        // drops.
        if (event == null) return;
        enqueue(context, encode(event));
    }

    /**
     * Every wrapper below passes its own method name as lt. For example logAction(ctx, "home", 3,
     * true) gives lt=logAction, dt=home, et=3, ft=true.
     */
    public static void logAction(Context context, Object... values) {
        log(context, "logAction", values);
    }

    public static void logBalance(Context context, Object... values) {
        log(context, "logBalance", values);
    }

    public static void logBmLimit(Context context, Object... values) {
        log(context, "logBmLimit", values);
    }

    public static void logCategoryEvent(Context context, Object... values) {
        log(context, "logCategoryEvent", values);
    }

    public static void logClick(Context context, Object... values) {
        log(context, "logClick", values);
    }

    public static void logCustomEvent(Context context, Object... values) {
        log(context, "logCustomEvent", values);
    }

    public static void logDetailEvent(Context context, Object... values) {
        log(context, "logDetailEvent", values);
    }

    public static void logDetailedEvent(Context context, Object... values) {
        log(context, "logDetailedEvent", values);
    }

    public static void logDeviceEvent(Context context, Object... values) {
        log(context, "logDeviceEvent", values);
    }

    public static void logEvent(Context context, Object... values) {
        log(context, "logEvent", values);
    }

    public static void logEvent2(Context context, Object... values) {
        log(context, "logEvent2", values);
    }

    public static void logEvent3(Context context, Object... values) {
        log(context, "logEvent3", values);
    }

    public static void logEvent4(Context context, Object... values) {
        log(context, "logEvent4", values);
    }

    public static void logEvent5(Context context, Object... values) {
        log(context, "logEvent5", values);
    }

    public static void logEvent6(Context context, Object... values) {
        log(context, "logEvent6", values);
    }

    public static void logEventDetail(Context context, Object... values) {
        log(context, "logEventDetail", values);
    }

    public static void logEventRecord(Context context, Object... values) {
        log(context, "logEventRecord", values);
    }

    public static void logEventWithMap(Context context, Object... values) {
        log(context, "logEventWithMap", values);
    }

    public static void logEventWithParams(Context context, Object... values) {
        log(context, "logEventWithParams", values);
    }

    public static void logFavorite(Context context, Object... values) {
        log(context, "logFavorite", values);
    }

    public static void logHostEvent(Context context, Object... values) {
        log(context, "logHostEvent", values);
    }

    public static void logLiveEvent(Context context, Object... values) {
        log(context, "logLiveEvent", values);
    }

    public static void logLogin(Context context, Object... values) {
        log(context, "logLogin", values);
    }

    public static void logLogout(Context context, Object... values) {
        log(context, "logLogout", values);
    }

    public static void logPlayLoadBegin(Context context, Object... values) {
        log(context, "logPlayLoadBegin", values);
    }

    public static void logPlayLoadDone(Context context, Object... values) {
        log(context, "logPlayLoadDone", values);
    }

    public static void logPlayLoadStart(Context context, Object... values) {
        log(context, "logPlayLoadStart", values);
    }

    public static void logRequestOrder(Context context, Object... values) {
        log(context, "logRequestOrder", values);
    }

    public static void logResult(Context context, Object... values) {
        log(context, "logResult", values);
    }

    public static void logRoomAction(Context context, Object... values) {
        log(context, "logRoomAction", values);
    }

    public static void logRoomEvent(Context context, Object... values) {
        log(context, "logRoomEvent", values);
    }

    public static void logRoomShow(Context context, Object... values) {
        log(context, "logRoomShow", values);
    }

    public static void logSend(Context context, Object... values) {
        log(context, "logSend", values);
    }

    public static void logSendResult(Context context, Object... values) {
        log(context, "logSendResult", values);
    }

    public static void logShare(Context context, Object... values) {
        log(context, "logShare", values);
    }

    public static void logShowBegin(Context context, Object... values) {
        log(context, "logShowBegin", values);
    }

    public static void logShowDone(Context context, Object... values) {
        log(context, "logShowDone", values);
    }

    public static void logSubscribeEvent(Context context, Object... values) {
        log(context, "logSubscribeEvent", values);
    }

    public static void logVideoStats(Context context, Object... values) {
        log(context, "logVideoStats", values);
    }

    public static void recordManThematicVideoClick(Context context, Object... values) {
        log(context, "recordManThematicVideoClick", values);
    }

    public static void recordManThematicVideoShow(Context context, Object... values) {
        log(context, "recordManThematicVideoShow", values);
    }

    public static void reportClick(Context context, Object... values) {
        log(context, "reportClick", values);
    }

    public static void reportClickWithGame(Context context, Object... values) {
        log(context, "reportClickWithGame", values);
    }

    public static void reportEvent(Context context, Object... values) {
        log(context, "reportEvent", values);
    }

    public static void reportLineInfo(Context context, Object... values) {
        log(context, "reportLineInfo", values);
    }

    public static void reportModeDurations(Context context, Object... values) {
        log(context, "reportModeDurations", values);
    }

    public static void reportOneMinutePlay(Context context, Object... values) {
        log(context, "reportOneMinutePlay", values);
    }

    public static void reportPoorConnectionEvent(Context context, Object... values) {
        log(context, "reportPoorConnectionEvent", values);
    }

    public static void reportPushError(Context context, Object... values) {
        log(context, "reportPushError", values);
    }

    public static void reportSignalStats(Context context, Object... values) {
        log(context, "reportSignalStats", values);
    }

    public static void reportStepCost(Context context, Object... values) {
        log(context, "reportStepCost", values);
    }

    public static void reportVideoStreamStats(Context context, Object... values) {
        log(context, "reportVideoStreamStats", values);
    }

    static void log(Context context, String kind, Object... values) {
        // Insertion order keeps lt first and the positional keys in call order; putting a key that
        // already exists replaces its value without moving it.
        Map<String, String> event = new LinkedHashMap<>();
        event.put("lt", kind);
        if (values != null) {
            int position = 0;
            for (Object value : values) {
                // A map adds its entries without using up a position: values ("a", a map of x to
                // 1, "b") give dt=a, x=1, et=b. An entry with a null key or value is skipped, and
                // an entry keyed lt or a positional key overwrites that value.
                if (value instanceof Map) {
                    for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                        if (e.getKey() != null && e.getValue() != null) event.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
                    }
                    continue;
                }
                // Past the twelve named keys the key is p plus the position, so the thirteenth
                // positional value is stored as p12.
                String key = position < KEYS.length ? KEYS[position] : "p" + position;
                // The position advances before the type check, so a null or unsupported value
                // still takes its slot: ("a", null, "c") gives dt=a and ft=c, with no et.
                position++;
                // Only text, numbers and booleans are stored, turned into strings with
                // String.valueOf; any other object leaves its key unset.
                if (value instanceof CharSequence || value instanceof Number || value instanceof Boolean) {
                    event.put(key, String.valueOf(value));
                }
            }
        }
        enqueue(context, encode(event));
    }

    /** lt first, then key=value for each non-empty value, separated by backticks; "" without lt. */
    static String encode(Map<String, String> event) {
        // log, sendLog and sendAlive all go through here, so every event line has the same format.
        return EventReporter.encodeEventMap(event);
    }

    private static void enqueue(Context context, String line) {
        // TextUtils.isEmpty also covers null, so neither a null nor an empty line reaches the
        // queue.
        if (TextUtils.isEmpty(line)) return;
        // With debug set through init, each line is echoed to logcat under the AppLogger tag
        // before it is queued, whether or not the queue then keeps it.
        if (debug) android.util.Log.d("AppLogger", line);
        // AppLogQueue.add ignores it while the queue is disabled and drops the oldest event once
        // MAX_SIZE is reached.
        AppLogQueue.getInstance().add(new AppLogEntity("", line));
        // With sendNow, each new event drains the whole queue, so it goes out in one request
        // together with anything still waiting from before.
        if (sendNow) flushPending(context);
    }
}
