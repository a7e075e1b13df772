package app.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Base64;
import android.view.View;

import com.google.gson.Gson;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.utils.NonoDecimalFormat;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.prefs.PrefsProvider;

/**
 * The app's shared helpers for text, numbers, times, preferences, JSON and network state.
 */
public class CommonUtils {

    /** Name length used by truncateDefault. */
    public static final int DEFAULT_NAME_LENGTH = 10;

    private static final Gson GSON = new Gson();
    /** The app's Gson (CommonService's), which reads the stream params and guest entities by their type. */
    private static final Gson APP_GSON = new com.ixvivel.android.provider.CommonServiceImpl().getGson();

    // ---- text ----

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    public static boolean isEmptyText(String text) {
        return text == null || text.trim().length() == 0;
    }

    /** Cuts text longer than max characters to max and marks the cut with "...". Null gives "". */
    public static String truncate(String text, int max) {
        if (text == null) return "";
        if (max <= 0 || text.length() <= max) return text;
        return text.substring(0, max) + "...";
    }

    public static String truncateDefault(String text) {
        return truncate(text, DEFAULT_NAME_LENGTH);
    }

    /** Like truncate, with the single ellipsis character. */
    public static String ellipsize(String text, int max) {
        if (text == null) return "";
        if (max <= 0 || text.length() <= max) return text;
        return text.substring(0, max) + "\u2026";
    }

    /** Trims surrounding whitespace; null gives "". */
    public static String trimText(String text) {
        return text == null ? "" : text.trim();
    }

    /** Trims, and also removes the ideographic space; null gives "". */
    public static String trimTextSafe(String text) {
        return trimIdeographicSpaces(text);
    }

    /** Trims whitespace and ideographic spaces (U+3000) from both ends; null gives "". */
    public static String trimIdeographicSpaces(String text) {
        if (text == null) return "";
        int start = 0, end = text.length();
        while (start < end && isBlankChar(text.charAt(start))) start++;
        while (end > start && isBlankChar(text.charAt(end - 1))) end--;
        return text.substring(start, end);
    }

    private static boolean isBlankChar(char c) {
        return c == '\u3000' || Character.isWhitespace(c);
    }

    /** Turns every run of whitespace (line breaks included) into one space and trims. */
    public static String collapseWhitespace(String text) {
        if (text == null) return "";
        return text.replaceAll("[\\s\u3000]+", " ").trim();
    }

    /** Shortens each run of c longer than max to max characters. */
    public static String removeRepeatedChars(String text, char c, int max) {
        if (text == null) return "";
        StringBuilder sb = new StringBuilder(text.length());
        int run = 0;
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            run = ch == c ? run + 1 : 0;
            if (run <= max) sb.append(ch);
        }
        return sb.toString();
    }

    public static String limitCharRepeat(String text, char c, int max) {
        return removeRepeatedChars(text, c, max);
    }

    /** Chat text as sent: trimmed and with runs of line breaks cut to two. */
    public static String filterText(String text) {
        return removeRepeatedChars(trimIdeographicSpaces(text), '\n', 2);
    }

    /** A user name for display: trimmed, blank names become "". */
    public static String toDisplayName(String name) {
        return trimIdeographicSpaces(name);
    }

    public static String[] splitString(String text, String separator) {
        if (text == null) return new String[0];
        return text.split(java.util.regex.Pattern.quote(separator));
    }

    public static String join(List<String> items, String separator) {
        if (items == null) return "";
        return TextUtils.join(separator, items);
    }

    public static <T> T getOrNull(List<T> list, int index) {
        if (list == null || index < 0 || index >= list.size()) return null;
        return list.get(index);
    }

    /** Compares dotted versions part by part as numbers: negative when a is older than b. */
    public static int compareVersions(String a, String b) {
        String[] pa = a == null ? new String[0] : a.split("\\.");
        String[] pb = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int va = i < pa.length ? parseIntSafe(pa[i].replaceAll("\\D.*", "")) : 0;
            int vb = i < pb.length ? parseIntSafe(pb[i].replaceAll("\\D.*", "")) : 0;
            if (va != vb) return va < vb ? -1 : 1;
        }
        return 0;
    }

    // ---- numbers ----

    public static int parseIntSafe(String text) {
        if (text == null) return 0;
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static long parseLongSafe(String text) {
        if (text == null) return 0L;
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /** Parses a colour such as "#RRGGBB" or "#AARRGGBB"; anything else gives fallback. */
    public static int parseColorOr(String color, int fallback) {
        if (isEmpty(color)) return fallback;
        try {
            return Color.parseColor(color.trim());
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    /** 999 stays "999", 1500 gives "1.5K", 2500000 "2.5M", 3000000000 "3B"; decimals are cut, not rounded. */
    public static String formatCompact(Number value) {
        long count = value != null ? value.longValue() : 0L;
        long abs = Math.abs(count);
        if (abs < 1000L) return String.valueOf(count);
        NonoDecimalFormat format = NonoDecimalFormat.getInstance("0.#");
        format.setRoundingMode(RoundingMode.DOWN);
        if (abs < 1000000L) return format.format(count / 1000d) + "K";
        if (abs < 1000000000L) return format.format(count / 1000000d) + "M";
        return format.format(count / 1000000000d) + "B";
    }

    /** Counts under 10000 in full, larger ones as formatCompact; null counts as 0. */
    public static String formatCount(Number value) {
        long count = value != null ? value.longValue() : 0L;
        return Math.abs(count) < 10000L ? String.valueOf(count) : formatCompact(count);
    }

    /** The count in full with grouping, e.g. 1234567 gives "1,234,567". */
    public static String formatCountLong(Number count) {
        return NonoDecimalFormat.getInstance("#,##0").format(count != null ? count.longValue() : 0L);
    }

    /** Grouped, with up to two decimals: 1234.5 gives "1,234.5". */
    public static String formatNumber(double value) {
        return NonoDecimalFormat.getInstance("#,##0.##").format(value);
    }

    /** Short form of large amounts; withDecimal keeps one decimal for K and M, else whole units. */
    public static String formatNumberShort(double value, boolean withDecimal) {
        double abs = Math.abs(value);
        NonoDecimalFormat format = NonoDecimalFormat.getInstance(withDecimal ? "0.#" : "0");
        format.setRoundingMode(RoundingMode.DOWN);
        if (abs < 10000d) return NonoDecimalFormat.getInstance("0").format(value);
        if (abs < 1000000d) return format.format(value / 1000d) + "K";
        return format.format(value / 1000000d) + "M";
    }

    /** The currency code before the amount: ("USD", 0.99) gives "USD 0.99". */
    public static String appendFormattedNumber(String currency, double amount) {
        String number = NonoDecimalFormat.getInstance("#,##0.00").format(amount);
        return isEmpty(currency) ? number : currency + " " + number;
    }

    public static long diffOrZero(long start, long end) {
        return end > start ? end - start : 0L;
    }

    // ---- time ----

    public static String currentTimestamp() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** A time in milliseconds (or seconds, for values below 10^11) as "yyyy-MM-dd". */
    public static String formatDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(toMillis(time)));
    }

    private static long toMillis(long time) {
        return time < 100000000000L ? time * 1000L : time;
    }

    /** Milliseconds as "HH:mm:ss"; negative counts as 0. */
    public static String formatHms(long millis) {
        long s = Math.max(0L, millis) / 1000L;
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    /** Milliseconds as "mm:ss", with hours in front once there are any. */
    public static String formatCountDown(long millis) {
        long s = Math.max(0L, millis) / 1000L;
        if (s >= 3600) return formatHms(millis);
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    public static String formatDuration(long millis) {
        return formatCountDown(millis);
    }

    /** A duration in seconds as "m:ss" (or "h:mm:ss"). */
    public static String formatDurationShort(Number seconds) {
        long s = Math.max(0L, seconds != null ? seconds.longValue() : 0L);
        if (s >= 3600) return String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
        return String.format(Locale.US, "%d:%02d", s / 60, s % 60);
    }

    /** A duration in seconds as whole minutes, at least 1. */
    public static String formatDurationText(Context context, long seconds) {
        return String.valueOf(Math.max(1L, seconds / 60L));
    }

    /** The time of a past event relative to now, in the device's language. */
    public static String timeAgo(long now, long time) {
        long t = toMillis(time);
        long n = toMillis(now);
        if (n - t < DateUtils.MINUTE_IN_MILLIS) t = n;
        return DateUtils.getRelativeTimeSpanString(t, n, DateUtils.MINUTE_IN_MILLIS).toString();
    }

    public static String formatTimeAgo(long time) {
        return timeAgo(System.currentTimeMillis(), time);
    }

    /** A join time as a date for display. */
    public static String getDisplayText(Context context, long time) {
        return formatDate(time);
    }

    /** Milliseconds from now until end, a time in milliseconds or "yyyy-MM-dd HH:mm:ss"; 0 once past. */
    public static long getRemainingMillis(String end) {
        return diffOrZero(System.currentTimeMillis(), parseTime(end));
    }

    public static long getRemainingMillisUntil(String end) {
        return getRemainingMillis(end);
    }

    private static long parseTime(String time) {
        if (isEmpty(time)) return 0L;
        String t = time.trim();
        if (t.matches("\\d+")) return toMillis(Long.parseLong(t));
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(pattern, Locale.US).parse(t).getTime();
            } catch (Exception ignored) {
            }
        }
        return 0L;
    }

    // ---- hashing and encoding ----

    /** Lower-case hex MD5 of the UTF-8 text; null gives "". */
    public static String md5(String text) {
        if (text == null) return "";
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) sb.append(String.format(Locale.US, "%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String hash(String text) {
        return md5(text);
    }

    public static String urlEncode(String text) {
        return urlEncodeWithCharset(text, "UTF-8");
    }

    public static String urlEncodeWithCharset(String text, String charset) {
        if (text == null) return "";
        try {
            return URLEncoder.encode(text, charset);
        } catch (Exception e) {
            return text;
        }
    }

    public static String urlDecode(String text, String charset) {
        if (text == null) return "";
        try {
            return URLDecoder.decode(text, charset);
        } catch (Exception e) {
            return text;
        }
    }

    /**
     * The app's string-hiding scheme is not reproduced: text passes through unchanged, so values the
     * app stores with encodeString read back with decodeString.
     */
    public static String encodeString(String text) {
        return text;
    }

    public static String decodeString(String text) {
        return text;
    }

    /** A socket frame: the UTF-8 text gzipped. */
    public static byte[] encodeGzipPacket(String text) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(text.getBytes(StandardCharsets.UTF_8));
        gzip.close();
        return out.toByteArray();
    }

    /** Reads a socket frame: gzipped UTF-8 text, or plain UTF-8 when it is not gzipped. Null on failure. */
    public static String decodePacket(byte[] data) {
        if (data == null) return null;
        try {
            if (data.length > 1 && (data[0] & 0xff) == 0x1f && (data[1] & 0xff) == 0x8b) {
                GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
                return new String(readAll(in), StandardCharsets.UTF_8);
            }
            return new String(data, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** Hands a push event to the app's push receivers: the action, with the bean as "message_info". */
    public static void broadcastPushBean(Context context, String action, Serializable bean) {
        if (context == null) return;
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra("message_info", bean);
        context.sendBroadcast(intent);
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }

    // ---- JSON ----

    public static Gson getGson() {
        return GSON;
    }

    /** Null when json is empty or does not parse. */
    public static <T> T fromJson(String json, Class<T> type) {
        if (isEmpty(json)) return null;
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T fromJsonWithAppGson(String json, Class<T> type) {
        if (isEmpty(json)) return null;
        try {
            return APP_GSON.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T fromJsonList(String json, Type type) {
        if (isEmpty(json)) return null;
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    /** A new instance of the named class through its no-argument constructor; null when that fails. */
    @SuppressWarnings("unchecked")
    public static <T> T createInstance(String className) {
        try {
            return (T) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    // ---- preferences (the app preferences file) ----

    /** The default's type picks the stored type; the result has the default's type. */
    public static Object getPreference(Context context, String key, Object defaultValue) {
        return PrefsProvider.getAppPrefs().getValue(context, key, defaultValue);
    }

    public static void putPreference(Context context, String key, Object value) {
        PrefsProvider.getAppPrefs().putValue(context, key, value);
    }

    public static void setPreference(Context context, String key, Object value) {
        putPreference(context, key, value);
    }

    public static void removePreference(Context context, String key) {
        PrefsProvider.getAppPrefs().removeKey(context, key);
    }

    public static void putSpValue(Context context, String key, Object value) {
        putPreference(context, key, value);
    }

    public static Object getSpValue(Context context, String key, Object defaultValue) {
        return getPreference(context, key, defaultValue);
    }

    /** Stores a Serializable as Base64 text under key. */
    public static void putSerializable(Context context, String key, Serializable value) {
        if (value == null) {
            removePreference(context, key);
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            putPreference(context, key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        } catch (Exception ignored) {
        }
    }

    /** The object stored by putSerializable, or null. */
    public static Object getSerializable(Context context, String key) {
        String text = (String) getPreference(context, key, "");
        if (isEmpty(text)) return null;
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            Object value = in.readObject();
            in.close();
            return value;
        } catch (Exception e) {
            return null;
        }
    }

    public static void saveObject(Context context, String key, Serializable value) {
        putSerializable(context, key, value);
    }

    public static Object readObject(Context context, String key) {
        return getSerializable(context, key);
    }

    public static Object readObject2(Context context, String key) {
        return getSerializable(context, key);
    }

    /** The server's message, or fallback when it has none, followed by the code: "text[code]". */
    public static String buildErrorMessage(FailEntity fail, String fallback) {
        if (fail == null) return fallback;
        String text = isNotEmpty(fail.message) ? fail.message : fallback;
        return text + "[" + fail.code + "]";
    }

    // ---- device and network ----

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) return null;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileDataConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /** -1 with no connection, else the ConnectivityManager TYPE_ of the active network. */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    public static boolean isCameraAvailable() {
        Camera camera = null;
        try {
            camera = Camera.open();
            return camera != null;
        } catch (Exception e) {
            return false;
        } finally {
            if (camera != null) camera.release();
        }
    }

    /**
     * AudioRecord's minimum buffer size in bytes for the config's rate, channels and encoding; 0 or
     * below when the device refuses that format.
     */
    public static int getMinBufferSizeOf(app.live.push.config.AudioConfig config) {
        int channelConfig = config.channelCount == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
        return AudioRecord.getMinBufferSize(config.sampleRate, channelConfig, config.audioFormat);
    }

    public static boolean isMicrophoneAvailable() {
        int size = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord record = null;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(size, 4096));
            return record.getState() == AudioRecord.STATE_INITIALIZED;
        } catch (Exception e) {
            return false;
        } finally {
            if (record != null) record.release();
        }
    }

    /** Restarts the app at its launcher screen on a new task. */
    public static void restartApp(Context context) {
        if (context == null) return;
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) return;
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        if (context instanceof Activity) ((Activity) context).finish();
    }

    private static long lastRestart;

    /** restartApp, at most once in five seconds, for servers that answer "log in again". */
    public static void restartIfNeeded(Context context) {
        long now = System.currentTimeMillis();
        if (now - lastRestart < 5000L) return;
        lastRestart = now;
        restartApp(context);
    }

    // ---- views and drawables ----

    /** Whether the raw screen point lies inside the view's bounds on screen. */
    public static boolean isPointInViewInt(View view, int x, int y) {
        if (view == null) return false;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return x >= location[0] && x <= location[0] + view.getWidth()
                && y >= location[1] && y <= location[1] + view.getHeight();
    }

    public static boolean isPointInViewFloat(View view, float x, float y) {
        return isPointInViewInt(view, (int) x, (int) y);
    }

    /** A filled rectangle with corners of radiusDp in the colour given as text. */
    public static GradientDrawable createRoundedDrawable(String color, int radiusDp) {
        return createRoundedGradient(parseColorOr(color, Color.TRANSPARENT), radiusDp);
    }

    public static GradientDrawable createRoundedBackground(String color, int radiusDp) {
        return createRoundedDrawable(color, radiusDp);
    }

    public static GradientDrawable createRoundedGradient(int color, int radiusDp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setCornerRadius(dp(radiusDp));
        return drawable;
    }

    /** An unfilled rectangle with a border of strokeDp in color and corners of radiusDp, as one layer. */
    public static LayerDrawable createBorderDrawable(int color, int radiusDp, float strokeDp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(Color.TRANSPARENT);
        drawable.setCornerRadius(dp(radiusDp));
        drawable.setStroke(Math.max(1, Math.round(dp(strokeDp))), color);
        return new LayerDrawable(new android.graphics.drawable.Drawable[]{drawable});
    }

    private static float dp(float value) {
        return value * android.content.res.Resources.getSystem().getDisplayMetrics().density;
    }

    // ---- files and media ----

    public static String readRawResource(Context context, int resId) {
        try {
            return new String(readAll(context.getResources().openRawResource(resId)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    /** Unpacks the zip into folder; false on any failure or an entry pointing outside folder. */
    public static boolean unzipFile(String zipPath, String folder) {
        try {
            File root = new File(folder);
            root.mkdirs();
            String rootPath = root.getCanonicalPath() + File.separator;
            ZipInputStream in = new ZipInputStream(new java.io.FileInputStream(zipPath));
            try {
                ZipEntry entry;
                byte[] buf = new byte[8192];
                while ((entry = in.getNextEntry()) != null) {
                    File out = new File(root, entry.getName());
                    if (!out.getCanonicalPath().startsWith(rootPath)) return false;
                    if (entry.isDirectory()) {
                        out.mkdirs();
                        continue;
                    }
                    out.getParentFile().mkdirs();
                    FileOutputStream fos = new FileOutputStream(out);
                    try {
                        int n;
                        while ((n = in.read(buf)) > 0) fos.write(buf, 0, n);
                    } finally {
                        fos.close();
                    }
                }
            } finally {
                in.close();
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Duration of a media file in milliseconds; 0 when it cannot be read. */
    public static long getMediaDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return parseLongSafe(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            return 0L;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** The file path behind a file: or content: uri; null when there is none. */
    public static String getFilePathFromUri(Context context, Uri uri) {
        if (uri == null) return null;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) return uri.getPath();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (index >= 0) return cursor.getString(index);
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) cursor.close();
        }
        return null;
    }

    /** A file uri in the app's cache for the cropped copy of source. */
    public static Uri createImageUri(Context context, Uri source) {
        File dir = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(), "crop");
        dir.mkdirs();
        return Uri.fromFile(new File(dir, "crop_" + System.currentTimeMillis() + ".jpg"));
    }

    /** Moves an MP4 file's index in front of its media data, in place; false when it cannot. */
    public static boolean faststartVideo(String path) {
        File temp = new File(path + ".faststart");
        try {
            if (com.ixvivel.videoeditor.mp4.Mp4FastStart.fastStart(path, temp.getPath())) {
                return temp.renameTo(new File(path));
            }
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
        temp.delete();
        return false;
    }

    /** Rebuilds a built-in text paster (id 100001 or 100002) from its saved param alone. */
    public static com.ixvivel.android.modules.livepusher.paster.PasterEntity buildPasterFromParam(
            com.ixvivel.android.modules.livepusher.paster.PasterSaveParam param) {
        return buildTextPaster(param.pasterId, param.text, param);
    }

    /**
     * A built-in text paster. The style is given as its row in the sticker list (0 or 1) or as its
     * id (100001 or 100002); the paster gets the id, so a saved param names it. The style's icon
     * is the image and the whole image the text box. A saved param carries over its placement and
     * colours.
     */
    public static com.ixvivel.android.modules.livepusher.paster.PasterEntity buildTextPaster(int pasterId, String text,
            com.ixvivel.android.modules.livepusher.paster.PasterSaveParam param) {
        com.ixvivel.android.modules.livepusher.paster.PasterEntity paster = new com.ixvivel.android.modules.livepusher.paster.PasterEntity();
        paster.id = getPasterReportId(pasterId);
        paster.type = com.ixvivel.android.modules.livepusher.paster.PasterEntity.TYPE_TEXT_PASTER;
        Context context = app.core.AppContext.getContext();
        if (context != null) {
            paster.bitmap = android.graphics.BitmapFactory.decodeResource(context.getResources(),
                    paster.id == 100002 ? com.pribevel.android.R.drawable.nn_moment_icon_sticker2 : com.pribevel.android.R.drawable.nn_moment_icon_sticker1);
        }
        if (paster.bitmap != null) {
            paster.textWidth = paster.bitmap.getWidth();
            paster.textHeight = paster.bitmap.getHeight();
        }
        paster.text = text;
        paster.textColor = Color.WHITE;
        paster.textInputColor = Color.WHITE;
        applyPasterParam(paster, param);
        return paster;
    }

    /**
     * A downloaded sticker as paster: its image from the sticker folder, its text box and font
     * colours. A sticker without a text box is a plain paster.
     */
    public static com.ixvivel.android.modules.livepusher.paster.PasterEntity buildPasterInfo(
            com.ixvivel.android.common.helper.paster_res.StickerResEntity res,
            com.ixvivel.android.modules.livepusher.paster.PasterSaveParam param, String text) {
        com.ixvivel.android.modules.livepusher.paster.PasterEntity paster = new com.ixvivel.android.modules.livepusher.paster.PasterEntity();
        if (res == null) {
            return paster;
        }
        paster.id = res.sticker_id;
        paster.type = res.text_width > 0 && res.text_height > 0
                ? com.ixvivel.android.modules.livepusher.paster.PasterEntity.TYPE_TEXT_PASTER
                : com.ixvivel.android.modules.livepusher.paster.PasterEntity.TYPE_PASTER;
        Context context = app.core.AppContext.getContext();
        if (context != null && !TextUtils.isEmpty(res.pic)) {
            File file = new File(context.getFilesDir(), "stickers/" + res.getSaveFileName());
            paster.bitmap = android.graphics.BitmapFactory.decodeFile(file.getAbsolutePath());
        }
        paster.textLeft = res.text_left;
        paster.textTop = res.text_top;
        paster.textWidth = res.text_width;
        paster.textHeight = res.text_height;
        paster.text = text;
        paster.textColor = parsePasterColor(res.font_color);
        paster.textInputColor = parsePasterColor(res.font_input_color);
        applyPasterParam(paster, param);
        return paster;
    }

    private static int parsePasterColor(String color) {
        try {
            return TextUtils.isEmpty(color) ? Color.WHITE : Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return Color.WHITE;
        }
    }

    private static void applyPasterParam(com.ixvivel.android.modules.livepusher.paster.PasterEntity paster,
            com.ixvivel.android.modules.livepusher.paster.PasterSaveParam param) {
        if (param == null) {
            paster.isFirstShow = true;
            return;
        }
        paster.centerX = param.centerX;
        paster.centerY = param.centerY;
        paster.rotateDegree = param.rotateDegree;
        paster.scale = param.scale;
        paster.textColor = param.textColor != 0 ? param.textColor : paster.textColor;
        paster.textInputColor = param.textInputColor != 0 ? param.textInputColor : paster.textInputColor;
    }

    /** The id of a built-in text paster style: row 0 is 100001, row 1 is 100002; ids stay. */
    public static int getPasterReportId(int pasterType) {
        return pasterType >= 100001 ? pasterType : 100001 + pasterType;
    }
}
