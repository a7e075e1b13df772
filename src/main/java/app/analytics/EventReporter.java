/*
 * Builds analytics events as maps of strings and turns them into text of backtick-separated
 * key=value pairs. Most builders start from hashMapOf with an lt/ct pair, add their own fields,
 * and end with addUserInfo, which adds uid, loginname and level for a logged-in user.
 * encodeEventMap then writes such a map with lt first. A second path, collectDeviceParams, gathers
 * device, network, channel and region values, caching the slow-changing ones in static fields, and
 * encodeParams turns them into the string returned by buildQueryString and getQueryString.
 * whenReady fetches the advertising id that feeds aaid and records initTemperature, and
 * buildDeviceInfoEvent stores an emulator flag that later device maps report.
 */
package app.analytics;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.pribevel.common.provider.CommonService;
import com.pribevel.common.provider.UserService;
import com.pribevel.common.utils.CommonUtil;
import com.pribevel.common.utils.DeviceInfo;
import com.pribevel.common.utils.MemoryUtils;
import com.pribevel.common.utils.ScreenUtils;
import com.pribevel.network.protocol.GuestInfoManager;

import app.util.CommonUtils;

import java.lang.reflect.Field;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * All state is static and shared by every caller. The builders return a fresh mutable map on each
 * call, so callers may add keys before encoding.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class EventReporter {
    // Invoked once per registration: at once if an ad id is already stored, else after the ad id
    // request that was pending or started at registration completes.
    public interface ReadyCallback {
        void onReady();
    }

    // Set to true when an ad id request starts and back to false inside that request's completion.
    // whenReady tests it together with advertisingId to avoid starting a second request while one
    // is in flight.
    private static boolean initializing;
    // Stays 0 until whenReady first starts a request, so events built before then report init_temp
    // as "0".
    private static int initTemperature;
    // Callbacks waiting for the ad id. Touched only while holding lock, and emptied after each
    // completion has run them.
    private static ArrayList<ReadyCallback> listeners = new ArrayList<>();
    private static Object lock = new Object();
    // Null or empty means no id yet. The value is also reported as aaid by collectDeviceParams.
    private static String advertisingId;
    // collectDeviceParams sets this to "" and nothing else assigns it, so encodeParams always
    // skips its empty value.
    private static String nnid1;
    private static String version;
    // One random UUID per class load, reused as sid in every device parameter map until the
    // process restarts.
    private static String sessionId;
    private static String nnid4;
    private static String screenSize;
    private static String cpuInfo;
    private static String networkType;
    // 0 means not measured yet. If the measurement itself yields 0, it is taken again on every
    // call.
    private static long totalMemory;
    // -1 marks "not read yet". Any other value, including 0, is cached.
    private static int cpuCores = -1;
    private static String cpuArch;
    private static String supportedAbis;
    // Like nnid1, only ever set to "", so encodeParams always drops it.
    private static String nnid2;
    // Copied from the is_emulator argument of the most recent buildDeviceInfoEvent call. Null
    // until then, in which case collectDeviceParams omits its key.
    private static String emulatorFlag;

    // Runs the callback at once when an ad id is stored, else queues it, then starts one ad id
    // request when none is stored and none is running.
    // Callbacks registered while a request is in flight run when it completes. If the request
    // returns an empty id, a later call starts a new request, because advertisingId is still
    // empty.
    public static void whenReady(Context context, ReadyCallback runnable) {
        // The check and the queueing run under the same lock the completion holds while draining.
        // A callback registered around completion time therefore either sees the stored id and
        // runs at once, or is queued before the drain and runs with it.
        synchronized (lock) {
            if (runnable != null) {
                if (!TextUtils.isEmpty(advertisingId)) {
                    runnable.onReady();
                } else {
                    listeners.add(runnable);
                }
            }
        }
        // Registrations made before the first request completes all reach this test with
        // initializing set, so they share one request instead of each starting their own.
        if(TextUtils.isEmpty(advertisingId) && !initializing){
            initializing = true;
            // The application context is handed to DeviceInfo here and in collectDeviceParams,
            // whatever Context the caller passes.
            DeviceInfo info = new DeviceInfo(context.getApplicationContext());
            // The completion receives the id and a restriction flag. Only the id is used.
            info.requestAppConfig((adid, is_restricted) -> {
                // Cleared before the id is stored, so a completion that brings an empty id leaves
                // the state open for a new request on the next whenReady call.
                initializing = false;
                // Stored before the queued callbacks run, so any callback that checks hasAaid sees
                // the new value.
                advertisingId = adid;
                synchronized (lock) {
                    // Every queued callback runs, even when the id came back empty. They run while
                    // the lock is held.
                    for (ReadyCallback runnable1 : listeners) {
                        if (runnable1 != null) {
                            runnable1.onReady();
                        }
                    }
                    // Clearing after the loop means each callback runs once per registration. A
                    // callback registered later needs a new whenReady call.
                    listeners.clear();
                }
            });
            // Read right after a request starts. It is read again only when a request is restarted
            // after an empty id.
            initTemperature = ScreenUtils.getTemperature();
        }
    }

    public static boolean hasAaid() {
        // True only for a non-null, non-empty id, the same test whenReady uses to decide between
        // running a callback and queueing it.
        return !TextUtils.isEmpty(advertisingId);
    }

    public static String getNnid4() {
        // Null until collectDeviceParams has run once. After that it holds the cached device id.
        return nnid4;
    }

    // Seeds a new map with two pairs. Builders pass lt and ct here. If both keys are equal, the
    // second value wins.
    private static HashMap<String, String> hashMapOf(String key1, String value1, String key2, String value2) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key1, value1);
        map.put(key2, value2);
        return map;
    }

    // Fills cached static fields on first use, then builds a fresh map each call from those caches
    // plus values read live, such as time, device name, IP and network state. Service lookups
    // through ARouter add channel and region keys only when the service exists.
    private static Map<String, String> collectDeviceParams(Context context) {
        DeviceInfo info = new DeviceInfo(context.getApplicationContext());
        // Both placeholders are set to "" rather than left null, so they can be put into the map.
        // encodeParams then drops them as empty.
        if (nnid2 == null) {
            nnid2 = "";
        }

        if (nnid1 == null) {
            nnid1 = "";
        }

        // Each cache below is filled only while it is still null. A getter that returns null is
        // called again on the next invocation.
        if (version == null) {
            version = info.getVersionName();
        }

        // Created once, so every query string from this process shares the same sid value.
        if (sessionId == null) {
            sessionId = UUID.randomUUID().toString();
        }

        if (nnid4 == null) {
            nnid4 = info.getDeviceId();
        }

        if (screenSize == null) {
            screenSize = info.getScreenSize();
        }
        if (cpuInfo == null) {
            cpuInfo = MemoryUtils.getCpuName();
        }

        if (networkType == null) {
            networkType = info.getNetworkType();
        }
        // The value is divided by 1024 twice. For example, 4,294,967,296 becomes 4096 and
        // 1,073,741,824 becomes 1024.
        if (totalMemory == 0) {
            totalMemory = MemoryUtils.getTotalMemory(context) / 1024 / 1024;
        }

        // If reading the property throws, the fallback "unknown" is cached. A null result stays
        // null and is retried next time.
        if (cpuArch == null) {
            try {
                cpuArch = System.getProperty("os.arch");
            } catch (Exception e) {
                e.printStackTrace();
                cpuArch = "unknown";
            }
        }

        // Read once. A count of 0 is cached as well, because only -1 means "not read yet".
        if (cpuCores == -1) {
            cpuCores = MemoryUtils.getCpuCoreCount();
        }
        // Each ABI is followed by a pipe, including the last one. For example, ["arm64-v8a",
        // "armeabi-v7a"] becomes "arm64-v8a|armeabi-v7a|".
        if (supportedAbis == null) {
            StringBuilder abisStringBuilder = new StringBuilder();
            for (String s : Build.SUPPORTED_ABIS) {
                abisStringBuilder.append(s).append("|");
            }
            supportedAbis = abisStringBuilder.toString();
        }
        // Built from the cached network type with all spaces removed. For example, a type of "4G
        // LTE" gives "0/4GLTE".
        String memInfo = "0/" + networkType;
        memInfo = memInfo.replace(" ", "");

        // A new map on each call, so buildGameEvent can add its keys without affecting later query
        // strings.
        Map<String, String> params = new HashMap<>();
        // Time in milliseconds, taken fresh on every call, unlike the cached fields above.
        params.put("rtm", String.valueOf(System.currentTimeMillis()));
        params.put("nnid2", nnid2);
        params.put("fr", "android");
        params.put("ver", version);
        params.put("sid", sessionId);
        // Read live each time, unlike the cached screen size and network type.
        params.put("devi", info.getDeviceName());

        // Stays "" when no address qualifies or when enumerating the interfaces throws.
        String ipAddress = "";

        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());

            // Every interface and address is visited, and each non-loopback IPv4 address
            // overwrites the last one. The result is the last such address in enumeration order.
            // IPv6 addresses never replace it.
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());

                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        String sAddr = addr.getHostAddress().toUpperCase();
                        if (addr instanceof Inet4Address) {
                            ipAddress = sAddr;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure during enumeration, including a null enumeration rejected by
            // Collections.list, leaves ipAddress as "" and the map is still built.
            e.printStackTrace();
        }

        // A null or empty address is stored as "", which encodeParams then skips.
        params.put("ip", ipAddress == null || ipAddress.length() == 0 ? "" : ipAddress);
        // Network state is read live, while networkType above was cached on the first call.
        params.put("nt", info.getNetworkState());
        params.put("nnid4", nnid4);
        // Null or empty until whenReady's request stores an id. encodeParams then leaves aaid out
        // of the string.
        params.put("aaid", advertisingId);
        params.put("wh", screenSize);
        params.put("nnid1", nnid1);
        params.put("bd", info.getBrand());
        params.put("bm", info.getModel());
        // Fixed value, not taken from the device locale.
        params.put("la", "ja");
        params.put("cpu", cpuInfo);
        params.put("mem", memInfo);
        params.put("gid", GuestInfoManager.getInstance().getGuestId());

        // The service is looked up through ARouter on every call. If it is absent, none of the
        // four channel and CPU keys are added.
        CommonService commonService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(CommonService.class);
        if(commonService!=null) {
            params.put("ch_1", commonService.getChannelName());
            params.put("ch_2", commonService.getChannelId());
            params.put("ch_3", commonService.getThirdChannel());
            params.put("cpu_hz", commonService.getCpuMaxFreqMhz());
        }
        // Same lookup pattern. Without a UserService the na, loc and clu keys are absent.
        // addUserInfo below looks the service up again.
        UserService userService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(UserService.class);
        if(userService!=null) {
            params.put("na", userService.getRegionCountry());
            params.put("loc", userService.getLocation());
            params.put("clu", userService.getCluster());
        }
        params.put("cpu_arch", cpuArch);
        params.put("cpu_core", String.valueOf(cpuCores));
        params.put("mem_total", String.valueOf(totalMemory));
        // Reports the primary ABI through the Build.CPU_ABI field, alongside the full cached list
        // in cpu_abis.
        params.put("cpu_abi", Build.CPU_ABI);
        params.put("cpu_abis", supportedAbis);
        // The literal is kept when reading Build.SERIAL by reflection throws for any reason. A
        // null field value makes toString throw, which also keeps the literal.
        String serial = "ESYDV000";
        try {
            serial = Build.class.getField("SERIAL").get(null).toString();
        } catch (Exception ignored) {
        }
        params.put("and_sn", serial);
        params.put("from_app", "pribevel");
        // Adds uid, loginname and level for a logged-in user.
        addUserInfo(params);

        // Present only after some caller has built a device info event, so the order of those
        // calls decides whether the key appears.
        if(emulatorFlag!=null) {
            params.put("is_xuniji", emulatorFlag);
        }

        return params;
    }

    // Creates channel_name and aid, then adds user fields. The Agora builders add lt, ct and dt
    // afterwards, so this map carries no lt on its own.
    private static Map<String, String> buildBaseEvent(String aid, String ct) {
        Map<String, String> map = hashMapOf("channel_name", ct, "aid", aid);
        addUserInfo(map);
        return map;
    }

    // Fixed to lt=video, ct=play, dt=minute_play. Every argument except cate and bwState is stored
    // even when null, and encodeEventMap drops null or empty values when writing. init_temp comes
    // from initTemperature, not from any argument.
    public static Map<String, String> buildMinutePlayDetailEvent(String aid, String pTime, String caton_pv, String caton_time, String bj_minute, String fps_0_15, String fps_15_30, String fps_30_45, String fps_gt45, String fps_total, String bwState, String sizeChangeCount, String liveType, String liveSubtype, String cate, String temperature, String lineIndex, String groupId, String lineUrl, String protocol, String transferHostId) {
        Map<String, String> map = hashMapOf("lt", "video", "ct", "play");
        map.put("dt", "minute_play");
        map.put("p_time", pTime);
        map.put("caton_pv", caton_pv);
        map.put("caton_time", caton_time);
        map.put("bj_minute", bj_minute);
        map.put("aid", aid);
        map.put("fps_0_15", fps_0_15);
        map.put("fps_15_30", fps_15_30);
        map.put("fps_30_45", fps_30_45);
        map.put("fps_gt45", fps_gt45);
        map.put("fps_total", fps_total);
        map.put("size_change_count", sizeChangeCount);
        map.put("live_type", liveType);
        map.put("live_subtype", liveSubtype);
        map.put("temperature", temperature);
        map.put("init_temp", String.valueOf(initTemperature));
        map.put("line_index", lineIndex);
        map.put("group_id", groupId);
        map.put("line_url", lineUrl);
        map.put("protocol", protocol);
        map.put("transfer_host_id", transferHostId);
        // cate and bw_state are added only when non-empty, so the keys are missing rather than
        // empty.
        if (!TextUtils.isEmpty(cate)) {
            map.put("cate", cate);
        }
        if (!TextUtils.isEmpty(bwState)) {
            map.put("bw_state", bwState);
        }
        addUserInfo(map);
        return map;
    }

    public static Map<String, String> buildDeviceInfoEvent(String ct, String dt, String result, String bm_rom, String bm_ram, String bm_cpu, String bm_avai_rom, String bm_avai_ram, String bm_avai_cpu, String is_emulator, String emulator_name, String ntfc_on, String isTablet, String miraSupport, String densityDpi) {
        // Side effect: the emulator flag is kept for every later collectDeviceParams call, so
        // building this event changes what later query strings contain.
        emulatorFlag = is_emulator;
        Map<String, String> map = hashMapOf("lt", "pageview", "ct", ct);
        map.put("dt", dt);
        map.put("result", result);
        map.put("bm_rom", bm_rom);
        map.put("bm_ram", bm_ram);
        map.put("bm_cpu", bm_cpu);
        map.put("bm_avai_rom", bm_avai_rom);
        map.put("bm_avai_ram", bm_avai_ram);
        map.put("bm_avai_cpu", bm_avai_cpu);
        map.put("is_emulator", is_emulator);
        map.put("emulator_name", emulator_name);
        map.put("ntfc_on", ntfc_on);
        map.put("is_tablet", isTablet);
        map.put("mira_support", miraSupport);
        map.put("densityDpi", densityDpi);
        addUserInfo(map);
        return map;
    }

    public static Map<String, String> buildKeyTimeEvent(String ct, String result, String total, String msg, String aid, String live_type, String live_subtype) {
        // Unlike most builders, this one adds no user fields.
        Map<String, String> map = hashMapOf("lt", "keytime", "ct", ct);
        map.put("result", result);
        map.put("total", total);
        map.put("msg", msg);
        // live_type and live_subtype are added only together with aid. Without aid, all three keys
        // are left out.
        if (CommonUtils.isNotEmpty(aid)) {
            map.put("aid", aid);
            map.put("live_type", live_type);
            map.put("live_subtype", live_subtype);
        }
        return map;
    }

    public static Map<String, String> buildLocalUploadEvent(String dt, String et, String v_path, String v_w, String v_h, String v_duretion, String v_filesize) {
        // lt and ct are fixed, so only dt and et vary by caller.
        Map<String, String> map = hashMapOf("lt", "vclick", "ct", "local_upload");
        map.put("dt", dt);
        map.put("et", et);
        map.put("v_path", v_path);
        map.put("v_w", v_w);
        map.put("v_h", v_h);
        map.put("v_duretion", v_duretion);
        map.put("v_filesize", v_filesize);
        addUserInfo(map);
        return map;
    }

    /**
     * 用户行为
     */
    public static Map<String, String> buildPageVisitEvent(String dt, String et, String ft, Map<String, String> params) {
        // Extra params are merged after dt, et and ft, so a params entry with one of those keys,
        // or with lt or ct, replaces the fixed value. addUserInfo runs last, so user fields
        // replace any uid, loginname or level passed in params.
        Map<String, String> map = hashMapOf("lt", "page_visit", "ct", "page_visit");
        map.put("dt", dt);
        map.put("et", et);
        map.put("ft", ft);
        if (params != null && params.size() > 0) {
            map.putAll(params);
        }
        addUserInfo(map);
        return map;
    }

    public static String buildQueryString(Context context) {
        // Same body as getQueryString. Both gather the device map and encode it without an lt
        // prefix.
        return encodeParams(collectDeviceParams(context));
    }

    public static String buildGameEvent(Context context, int aid, int live_type, int live_subtype, String game_key, String game_type, String game_title, String host_official_type) {
        // Starts from the full device parameter map and adds game fields only when present.
        Map<String, String> map = collectDeviceParams(context);

        // Zero or negative ids are left out rather than stored as "0".
        if(aid > 0) {
            map.put("aid", String.valueOf(aid));
        }

        // live_subtype is considered only when live_type is positive. For example, live_type 0
        // with live_subtype 3 adds neither key.
        if(live_type > 0) {
            map.put("live_type",String.valueOf(live_type));
            if (live_subtype > 0) {
                map.put("live_subtype", String.valueOf(live_subtype));
            }
        }

        if(CommonUtils.isNotEmpty(game_key)) {
            map.put("game_key", game_key);
        }
        if(CommonUtils.isNotEmpty(game_type)) {
            map.put("game_type", game_type);
        }
        if(CommonUtils.isNotEmpty(game_title)) {
            map.put("game_title", game_title);
        }
        if(CommonUtils.isNotEmpty(host_official_type)) {
            map.put("host_official_type", host_official_type);
        }

        return encodeEventMap(map);

    }

    // Serializes as backtick-separated key=value pairs with "lt" first; empty values are skipped.
    public static String encodeEventMap(Map<String, String> map) {
        // A null or empty map yields "".
        if (map == null || map.size() == 0) {
            return "";
        }
        // lt is required. A map without a non-empty lt yields "" even if it has other keys.
        final String lt = map.get("lt");
        if (TextUtils.isEmpty(lt)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        // lt is written first. The other pairs follow in the map's iteration order, which HashMap
        // does not fix.
        builder.append("lt").append("=").append(lt).append("`");
        // Removes lt from the caller's map, so encoding the same map a second time returns "".
        map.remove("lt");
        Iterator<String> iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = map.get(key);
            // Null or empty values are dropped. Backticks and newlines are removed from the
            // values, so "a`b\nc" is written as "abc". Keys are written unchanged.
            if (!TextUtils.isEmpty(value)) {
                value = value.contains("`") ? value.replace("`", "") : value;
                value = value.contains("\n") ? value.replace("\n", "") : value;
                builder.append(key).append("=").append(value).append("`");
            }
        }

        // Removes the final separator. The builder always holds at least "lt=…`" at this point, so
        // there is a character to delete.
        builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }

    public static String getQueryString(Context context) {
        // Same result as buildQueryString.
        return encodeParams(collectDeviceParams(context));
    }

    // Writes every non-empty pair in map order. There is no lt handling, and only backticks are
    // removed from values, not newlines.
    private static String encodeParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (String key : params.keySet()) {
            String value = params.get(key);
            if (!TextUtils.isEmpty(value)) {
                value = value.contains("`") ? value.replace("`", "") : value;
                sb.append(key).append("=").append(value).append("`");
            }
        }
        // Removes the trailing backtick. The device map always has non-empty fr and from_app
        // values, so at least one pair has been written.
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    public static Map<String, String> buildVideoClickEvent(String ct, String dt, String et, String ft) {
        // The caller picks ct. lt is fixed to vclick.
        Map<String, String> map = hashMapOf("lt", "vclick", "ct", ct);
        map.put("dt", dt);
        map.put("et", et);
        map.put("ft", ft);
        addUserInfo(map);
        return map;
    }

    //点击事件
    public static Map<String, String> buildClickEvent(String dt, String et, String ft, String gt) {
        // lt and ct are both fixed to click.
        Map<String, String> map = hashMapOf("lt", "click", "ct", "click");
        map.put("dt", dt);
        map.put("et", et);
        map.put("ft", ft);
        map.put("gt", gt);
        addUserInfo(map);
        return map;
    }

    // Same merge order as buildPageVisitEvent: params can replace dt, et, ft, lt or ct, and user
    // fields are added last.
    public static Map<String, String> buildClickParamsEvent(String dt, String et, String ft, Map<String, String> params) {
        Map<String, String> map = hashMapOf("lt", "click", "ct", "click");
        map.put("dt", dt);
        map.put("et", et);
        map.put("ft", ft);
        if (params != null && params.size() > 0) {
            map.putAll(params);
        }
        addUserInfo(map);
        return map;
    }

    public static Map<String, String> buildClickDetailEvent(String aid, String dt, String et, String ft, String site, String line, String nono_push_id, String share_id, String live_type, String live_subtype, String game_key) {
        // Same keys as buildShareClickEvent, but ct is fixed to click here instead of taken from
        // an argument.
        Map<String, String> map = hashMapOf("lt", "click", "ct", "click");
        map.put("dt", dt);
        map.put("et", et);
        map.put("ft", ft);
        map.put("site", site);
        map.put("line", line);
        map.put("nono_push_id", nono_push_id);
        map.put("aid", aid);
        map.put("share_id", share_id);
        map.put("live_type", live_type);
        map.put("live_subtype", live_subtype);
        map.put("game_key", game_key);
        addUserInfo(map);
        return map;
    }

    public static Map<String, String> buildPlaybackEvent(String vId, String ct, String dt, String result, String fail_type, String p_time, String msg) {
        // Under lt=playback, the video is identified by v_id, not by aid.
        Map<String, String> map = hashMapOf("lt", "playback", "ct", ct);
        map.put("dt", dt);
        map.put("result", result);
        map.put("fail_type", fail_type);
        map.put("p_time", p_time);
        map.put("msg", msg);
        map.put("v_id", vId);
        addUserInfo(map);
        return map;
    }

    public static Map<String, String> buildGiftClickEvent(String dt, String et, String ft, String site, String line, String live_type, String if_success) {
        // lt and ct are both fixed to gclick.
        Map<String, String> map = hashMapOf("lt", "gclick", "ct", "gclick");
        map.put("dt", dt);
        map.put("et", et);
        map.put("ft", ft);
        map.put("site", site);
        map.put("line", line);
        map.put("live_type", live_type);
        map.put("if_success", if_success);
        addUserInfo(map);
        return map;
    }

    public static Map<String, String> buildVideoTypeClickEvent(String ct, String dt, String et, String v_type, String post) {
        // Differs from buildVideoTypeFtEvent only in writing et instead of ft.
        Map<String, String> map = hashMapOf("lt", "vclick", "ct", ct);
        map.put("dt", dt);
        map.put("et", et);
        map.put("v_type", v_type);
        map.put("post", post);
        addUserInfo(map);
        return map;
    }

    public static Map<String, String> buildVideoTypeFtEvent(String ct, String dt, String ft, String v_type, String post) {
        // The counterpart of buildVideoTypeClickEvent, writing ft instead of et.
        Map<String, String> map = hashMapOf("lt", "vclick", "ct", ct);
        map.put("dt", dt);
        map.put("ft", ft);
        map.put("v_type", v_type);
        map.put("post", post);
        addUserInfo(map);
        return map;
    }

    /**
     * 统计直播推流端码率
     */
    public static Map<String, String> buildMinuteBitRateEvent(String aid, String avg_frame_rate, String avg_bit_rate, String video_width, String video_height) {
        // Fixed to lt=video, ct=push, dt=minute_bit_rate.
        Map<String, String> map = hashMapOf("lt", "video", "ct", "push");
        map.put("dt", "minute_bit_rate");
        map.put("avg_frame_rate", avg_frame_rate);
        map.put("avg_bit_rate", avg_bit_rate);
        map.put("video_width", video_width);
        map.put("video_height", video_height);
        map.put("aid", aid);
        addUserInfo(map);
        return map;
    }

    /**
     * 直播推流信号质量
     */
    public static Map<String, String> buildMinuteSignalEvent(String aid, String p_time, String bj_minute, String good_pv, String good_time, String normal_pv, String normal_time,
                                                             String bad_pv, String bad_time, String none_pv, String none_time) {
        // Each quality level gets a count and a time, each passed through unchanged.
        Map<String, String> map = hashMapOf("lt", "video", "ct", "show");
        map.put("dt", "minute_signal");
        map.put("p_time", p_time);
        map.put("bj_minute", bj_minute);
        map.put("good_pv", good_pv);
        map.put("good_time", good_time);
        map.put("normal_pv", normal_pv);
        map.put("normal_time", normal_time);
        map.put("bad_pv", bad_pv);
        map.put("bad_time", bad_time);
        map.put("none_pv", none_pv);
        map.put("none_time", none_time);
        map.put("aid", aid);
        addUserInfo(map);
        return map;
    }

    public static Map<String, String> buildPlayerFpsEvent(String aid, String ufps, String nfps, String p_time, String pixel) {
        // Fixed to lt=video, ct=play, dt=player_fps.
        Map<String, String> map = hashMapOf("lt", "video", "ct", "play");
        map.put("dt", "player_fps");
        map.put("p_time", p_time);
        map.put("aid", aid);
        map.put("ufps", ufps);
        map.put("nfps", nfps);
        map.put("pixel", pixel);
        addUserInfo(map);
        return map;
    }

    public static Map<String, String> buildFeaturesEvent(String aid, String ct, String dt, String et, String ft, String gt) {
        // lt is fixed to features. The caller supplies ct and all the detail fields.
        Map<String, String> map = hashMapOf("lt", "features", "ct", ct);
        map.put("dt", dt);
        map.put("et", et);
        map.put("ft", ft);
        map.put("gt", gt);
        map.put("aid", aid);
        addUserInfo(map);
        return map;
    }

    /**
     * 错误事件统计
     */
    public static Map<String, String> buildErrorEvent(String ct, String dt, String et, String clz, String fail_type, String msg) {
        // The clz argument is written under the key "class".
        Map<String, String> map = hashMapOf("lt", "error", "ct", ct);
        map.put("dt", dt);
        map.put("et", et);
        map.put("class", clz);
        map.put("fail_type", fail_type);
        map.put("msg", msg);
        addUserInfo(map);
        return map;
    }

    /**
     * API 请求相关业务逻辑
     */
    public static Map<String, String> buildApiLogicEvent(String ct, String dt, String et, String msg, String video_width, String video_height, String live_type) {
        // lt is api_logic and ct is always client. The ct, dt and et arguments are stored under
        // dt, et and result.
        Map<String, String> map = hashMapOf("lt", "api_logic", "ct", "client");
        map.put("dt", ct);
        map.put("et", dt);
        map.put("result", et);
        map.put("msg", msg);
        map.put("video_widith", video_width);
        map.put("video_height", video_height);
        map.put("live_type", live_type);
        addUserInfo(map);
        return map;
    }

    public static Map<String, String> buildVideoFailEvent(String aid, String ct, String dt, String result, String fail_type, String p_time, String msg, String c_time, String player_preconn, String live_type, String live_subtype, String lineIndex, String groupId, String lineUrl, String protocol) {
        // Carries the same play fields as buildVideoPlayEvent, plus line and protocol details.
        Map<String, String> map = hashMapOf("lt", "video", "ct", ct);
        map.put("dt", dt);
        map.put("result", result);
        map.put("fail_type", fail_type);
        map.put("p_time", p_time);
        map.put("msg", msg);
        map.put("c_time", c_time);
        map.put("aid", aid);
        map.put("player_preconn", player_preconn);
        map.put("live_type", live_type);
        map.put("live_subtype", live_subtype);
        map.put("line_index", lineIndex);
        map.put("group_id", groupId);
        map.put("line_url", lineUrl);
        map.put("protocol", protocol);
        addUserInfo(map);
        return map;
    }

    /**
     * 弹幕发送
     */
    public static Map<String, String> buildChatSendEvent(String aid, String msg, String to, String result) {
        // Every field except msg, to, result and aid is fixed.
        Map<String, String> map = hashMapOf("lt", "chat", "ct", "core");
        map.put("dt", "client");
        map.put("et", "send");
        map.put("msg", msg);
        map.put("to", to);
        map.put("result", result);
        map.put("aid", aid);
        addUserInfo(map);
        return map;
    }

    //chat client事件
    public static Map<String, String> buildChatClientEvent(String ct, String dt, String et, String result, String code, String msg, String ws_url, String room_id, String c_time) {
        // lt and ct are fixed to chat and client. The ct, dt and et arguments move down one level
        // to dt, et and ft. No user fields are added.
        Map<String, String> map = hashMapOf("lt", "chat", "ct", "client");
        map.put("dt", ct);
        map.put("et", dt);
        map.put("ft", et);
        map.put("result", result);
        map.put("code", code);
        map.put("msg", msg);
        map.put("ws_url", ws_url);
        map.put("room_id", room_id);
        map.put("c_time", c_time);
        return map;
    }

    public static Map<String, String> buildMinutePlayEvent(String v_id, String p_time, String caton_pv, String caton_time, String bj_minute) {
        // ct is fixed to minute_play. No dt is written.
        Map<String, String> map = hashMapOf("lt", "playback", "ct", "minute_play");
        map.put("p_time", p_time);
        map.put("caton_pv", caton_pv);
        map.put("caton_time", caton_time);
        map.put("bj_minute", bj_minute);
        map.put("v_id", v_id);
        addUserInfo(map);
        return map;
    }

    /**
     * 视频播放
     */
    public static Map<String, String> buildVideoPlayEvent(String aid, String ct, String dt, String result, String fail_type, String p_time, String msg, String c_time, String player_preconn, String live_type, String live_subtype) {
        // ct, dt and result come from the caller. Null arguments are stored and later dropped by
        // encodeEventMap.
        Map<String, String> map = hashMapOf("lt", "video", "ct", ct);
        map.put("dt", dt);
        map.put("result", result);
        map.put("fail_type", fail_type);
        map.put("p_time", p_time);
        map.put("msg", msg);
        map.put("c_time", c_time);
        map.put("aid", aid);
        map.put("player_preconn", player_preconn);
        map.put("live_type", live_type);
        map.put("live_subtype", live_subtype);
        addUserInfo(map);
        return map;
    }


    public static Map<String, String> buildVideoPushEvent(String bandSite,String aid,String uid, String state,String gid,String cate,String live_type,String live_subtype, String apiResult) {
        // Null arguments are skipped here rather than stored. gid is written as channel_name and
        // cate as error_code. No user fields are added.
        Map<String, String> map = hashMapOf("lt", "video", "ct", "push");
        map.put("dt", bandSite);
        if(state!=null)
            map.put("result", state);
        if(gid!=null)
            map.put("channel_name", gid);
        if(aid!=null)
            map.put("aid", aid);
        if(uid!=null)
            map.put("uid", uid);
        if(cate!=null)
            map.put("error_code", cate);
        if(live_type!=null)
            map.put("live_type", live_type);
        if(live_subtype!=null)
            map.put("live_subtype", live_subtype);
        if (apiResult != null)
            map.put("api_result", apiResult);
        return map;
    }

    /**获取礼物发送结果*/
    public static Map<String, String> buildGiftCoreEvent(String aid, String et, String fail_type, String msg, String to, String result, String g_cate, String g_id, String g_price, String g_count, String g_cost, String g_count_sum) {
        // dt is fixed to client. Gift identity, price and count fields pass through unchanged.
        Map<String, String> map = hashMapOf("lt", "gift", "ct", "core");
        map.put("dt", "client");
        map.put("et", et);
        map.put("fail_type", fail_type);
        map.put("msg", msg);
        map.put("to", to);
        map.put("result", result);
        map.put("g_cate", g_cate);
        map.put("g_id", g_id);
        map.put("g_price", g_price);
        map.put("g_count", g_count);
        map.put("g_cost", g_cost);
        map.put("g_count_sum", g_count_sum);
        map.put("aid", aid);
        addUserInfo(map);
        return map;
    }

    public static Map<String, String> buildKeyProEvent(String ct, String dt, String et, String result_type, String code, String msg, String c_time, String path) {
        // Adds no user fields. All values come from the arguments apart from lt.
        Map<String, String> map = hashMapOf("lt", "key_pro", "ct", ct);
        map.put("dt", dt);
        map.put("et", et);
        map.put("result_type", result_type);
        map.put("code", code);
        map.put("msg", msg);
        map.put("c_time", c_time);
        map.put("path", path);
        return map;
    }

    public static Map<String, String> buildRecStatEvent(String ct, String dt, String et, Map<String, String> params) {
        // Same merge order as the other params builders: params can replace fixed keys, and user
        // fields are added last.
        Map<String, String> map = hashMapOf("lt", "rec_stat", "ct", ct);
        map.put("dt", dt);
        map.put("et", et);
        if (params != null && params.size() > 0) {
            map.putAll(params);
        }
        addUserInfo(map);
        return map;
    }

    public static Map<String, String> buildPageviewParamsEvent(String ct, String dt, String et, Map<String, String> params) {
        // Same merge order as buildRecStatEvent, under lt=pageview.
        Map<String, String> map = hashMapOf("lt", "pageview", "ct", ct);
        map.put("dt", dt);
        map.put("et", et);
        if (params != null && params.size() > 0) {
            map.putAll(params);
        }
        addUserInfo(map);
        return map;
    }

    public static Map<String, String> buildWakeUpEvent(String pg, String channel) {
        // lt is pageview and ct is wake_up. Only pg and channel vary.
        Map<String, String> map = hashMapOf("lt", "pageview", "ct", "wake_up");
        map.put("pg", pg);
        map.put("channel", channel);
        addUserInfo(map);
        return map;
    }

    // The float and int arguments are turned into text with String.valueOf. For example, 12.5f
    // becomes "12.5" and 0f becomes "0.0", which is not empty and so is kept by encodeEventMap.
    public static Map<String, String> buildPingResultEvent(float avgT, float stddev, float packLose, int lineIndex, String groupId, String lineUrl, String protocol, String out_Ip, String select_line, String test_id) {
        Map<String, String> map = hashMapOf("lt", "video", "ct", "play");
        map.put("dt", "ping_result");
        map.put("avg_t", String.valueOf(avgT));
        map.put("stddev", String.valueOf(stddev));
        map.put("pack_lost", String.valueOf(packLose));
        map.put("line_index", String.valueOf(lineIndex));
        map.put("group_id", groupId);
        map.put("line_url", lineUrl);
        map.put("protocol", protocol);
        map.put("out_ip", out_Ip);
        map.put("select_line", select_line);
        map.put("test_id", test_id);
        addUserInfo(map);
        return map;
    }

    public static Map<String, String> buildBackgroundEvent(String ct, String dataType) {
        // The caller's dataType is written as dt.
        Map<String, String> map = hashMapOf("lt", "background", "ct", ct);
        map.put("dt", dataType);
        addUserInfo(map);
        return map;
    }

    public static Map<String, String> buildAgoraStreamInfoEvent(String aid,
                                                                String channelName,
                                                                String tracking_uid,
                                                                String p_time,
                                                                String bj_minute,
                                                                String max_cpu,
                                                                String ava_mem,
                                                                String fps_0_5,
                                                                String fps_5_10,
                                                                String fps_10_15,
                                                                String fps_15,
                                                                String bitrate_good,
                                                                String bitrate_mid,
                                                                String bitrate_bad,
                                                                String carton_count,
                                                                String carton_total_time) {
        // User fields were added by buildBaseEvent before these puts. None of the keys below
        // collide with uid, loginname or level, so those fields remain.
        Map<String, String> map = buildBaseEvent(aid,channelName);
        map.put("lt", "video");
        map.put("ct", "push");
        map.put("dt", "agora_stream_info");
        map.put("p_time", p_time);
        map.put("bj_minute", bj_minute);
        map.put("max_cpu", max_cpu);
        map.put("ava_mem", ava_mem);
        map.put("tracking_uid", tracking_uid);
        map.put("fps_0_5", fps_0_5);
        map.put("fps_5_10", fps_5_10);
        map.put("fps_10_15", fps_10_15);
        map.put("fps_15", fps_15);
        map.put("bitrate_good", bitrate_good);
        map.put("bitrate_mid", bitrate_mid);
        map.put("bitrate_bad", bitrate_bad);
        map.put("carton_count", carton_count);
        map.put("carton_total_time", carton_total_time);
        return map;
    }

    /**
     * "lt=video`ct=push`dt=agora_host_step_cost`start_time=1551154504109`join_cost=135`publish_cost=95`
     * result=1`error_code=100`error_msg=连接问题`
     */
    public static Map<String, String> buildAgoraHostStepEvent(String aid, String channelName, String start_time, String join_cost, String publish_cost,
                                                              String result, String errorCode, String errorMsg) {
        // Built on buildBaseEvent like the other Agora builders, so it includes channel_name and
        // user fields.
        Map<String, String> map = buildBaseEvent(aid,channelName);
        map.put("lt", "video");
        map.put("ct", "push");
        map.put("dt", "agora_host_step_cost");
        map.put("start_time", start_time);
        map.put("join_cost", join_cost);
        map.put("publish_cost", publish_cost);
        map.put("result", result);
        map.put("error_code", errorCode);
        map.put("error_msg", errorMsg);
        return map;
    }

    /**
     * "lt=video`ct=push`dt=agora_stream_error`error_code=100`error_msg=连接问题`otm="
     */
    public static Map<String, String> buildAgoraStreamErrorEvent(String aid, String channelName, String error_code, String error_message) {
        // Also built on buildBaseEvent. The fields below are added after it.
        Map<String, String> map = buildBaseEvent(aid,channelName);
        map.put("lt", "video");
        map.put("ct", "push");
        map.put("dt", "agora_stream_error");
        map.put("error_code", error_code);
        map.put("error_msg", error_message);
        // otm is the current time passed through CommonUtil.formatIsoTimestamp.
        map.put("otm", CommonUtil.formatIsoTimestamp(System.currentTimeMillis()));
        return map;
    }

    public static Map<String, String> buildRideEvent(String aid, String ct, String dt, String et, String ft, String gt) {
        // lt is fixed to ride. ct and the detail fields come from the caller.
        Map<String, String> map = hashMapOf("lt", "ride", "ct", ct);
        map.put("dt", dt);
        map.put("et", et);
        map.put("ft", ft);
        map.put("gt", gt);
        map.put("aid", aid);
        addUserInfo(map);
        return map;
    }

    public static Map<String, String> buildRechargeEvent(String ct, String et, String fail_type, String msg, String result, String order_id, String platform, String price, String account, String currency) {
        // dt is always client. Order, platform, price and currency pass through unchanged.
        Map<String, String> map = hashMapOf("lt", "recharge", "ct", ct);
        map.put("dt", "client");
        map.put("et", et);
        map.put("fail_type", fail_type);
        map.put("msg", msg);
        map.put("result", result);
        map.put("order_id", order_id);
        map.put("platform", platform);
        map.put("price", price);
        map.put("account", account);
        map.put("currency", currency);
        addUserInfo(map);
        return map;
    }

    /**
     * 动态缓冲策略上报
     */
    public static Map<String, String> buildDynamicBufferEvent(String duration ,String current_time , String type, String version, String execute_count,
                                                              String buffering_count, String all_buffering_count, String current_speed, String drop_duration_sum,
                                                              String has_real_time, String real_time, String is_auto, String raw_name, String live_type, String protocol, Map<String, String> params) {
        // params must not be null here: putAll runs without the null check the other params
        // builders make. Entries in params replace any fixed key, including version and type.
        Map<String, String> map = hashMapOf("lt", "video", "ct", "play");
        map.put("dt", "dynamic_buffer");
        map.put("type", type);
        map.put("version", version);
        map.put("duration", duration);
        map.put("current_time",current_time);
        map.put("execute_count",execute_count);
        map.put("buffering_count",buffering_count);
        map.put("all_buffering_count",all_buffering_count);
        map.put("current_speed",current_speed);
        map.put("drop_duration_sum",drop_duration_sum);
        map.put("has_real_time",has_real_time);
        map.put("real_time",real_time);
        map.put("is_auto",is_auto);
        map.put("raw_name",raw_name);
        map.put("live_type",live_type);
        map.put("protocol",protocol);
        map.putAll(params);
        addUserInfo(map);
        return map;
    }

    public static Map<String, String> buildPageviewEvent(String aid, String ct, String dt, String result, String msg, String rf_host, String rf_detail, String stay_time, String pg, String accout_type, String accout_id, String login_method) {
        // Account and login fields pass through unchanged, and null ones are dropped when encoded.
        Map<String, String> map = hashMapOf("lt", "pageview", "ct", ct);
        map.put("dt", dt);
        map.put("result", result);
        map.put("msg", msg);
        map.put("rf_host", rf_host);
        map.put("rf_detail", rf_detail);
        map.put("stay_time", stay_time);
        map.put("pg", pg);
        map.put("accout_type", accout_type);
        map.put("accout_id", accout_id);
        map.put("login_method", login_method);
        map.put("aid", aid);
        addUserInfo(map);
        return map;
    }

    public static Map<String, String> buildMinuteStreamSpeedEvent(String aid, String p_time, String bj_minute, String max_cpu,
                                                                  String ava_mem, boolean isScreenStream, String captureFps05, String captureFps510, String capture1015, String captureFps15,
                                                                  String drawFps05, String drawFps510, String drawFps1015, String drawFps15,
                                                                  String sendFps05, String sendFps510, String sendFps1015, String sendFps15,
                                                                  String ping0200, String ping200400, String ping400600, String ping600800,
                                                                  String ping8001000, String ping10001200, String ping1200,
                                                                  String cameraFps, String selectedEncoderFps, String sendAverageFps, String receiveAverageFps,
                                                                  String smoothRaiseCount,String trasherDownCount,String slowDropCount,String rapidDropCount,
                                                                  String totalProcessCount, String sockType, String temperature) {
        // Fixed to lt=video, ct=push, dt=minute_stream_speed. The boolean is stored as "1" or "0".
        Map<String, String> map = hashMapOf("lt", "video", "ct", "push");
        map.put("dt", "minute_stream_speed");
        map.put("p_time", p_time);
        map.put("bj_minute", bj_minute);
        map.put("max_cpu", max_cpu);
        map.put("ava_mem", ava_mem);
        map.put("is_screen_stream", isScreenStream ? "1" : "0");
        map.put("capture_fps_0_5", captureFps05);
        map.put("capture_fps_5_10", captureFps510);
        map.put("capture_fps_10_15", capture1015);
        map.put("capture_fps_15", captureFps15);

        map.put("draw_fps_0_5", drawFps05);
        map.put("draw_fps_5_10", drawFps510);
        map.put("draw_fps_10_15", drawFps1015);
        map.put("draw_fps_15", drawFps15);

        map.put("send_fps_0_5", sendFps05);
        map.put("send_fps_5_10", sendFps510);
        map.put("send_fps_10_15", sendFps1015);
        map.put("send_fps_15", sendFps15);

        map.put("stream_speed_0_200", ping0200);
        map.put("stream_speed_200_400", ping200400);
        map.put("stream_speed_400_600", ping400600);
        map.put("stream_speed_600_800", ping600800);
        map.put("stream_speed_800_1000", ping8001000);
        map.put("stream_speed_1000_1200", ping10001200);
        map.put("stream_speed_1200", ping1200);

        map.put("video_source_fps", cameraFps);
        map.put("video_encode_fps", selectedEncoderFps);
        map.put("video_average_bitrate", sendAverageFps);
        map.put("video_average_send_speed", receiveAverageFps);

        map.put("temperature", temperature);
        // Reports the temperature captured when whenReady first started a request, next to the
        // current temperature argument.
        map.put("init_temp", String.valueOf(initTemperature));

        // The counter and socket keys below are added only when non-empty. The bucket fields above
        // are stored as passed, even if null.
        if(!TextUtils.isEmpty(smoothRaiseCount))
            map.put("smoothRaiseCount", smoothRaiseCount);
        if(!TextUtils.isEmpty(trasherDownCount))
            map.put("trasherDownCount", trasherDownCount);
        if(!TextUtils.isEmpty(slowDropCount))
            map.put("slowDropCount", slowDropCount);
        if(!TextUtils.isEmpty(rapidDropCount))
            map.put("rapidDropCount", rapidDropCount);
        if(!TextUtils.isEmpty(totalProcessCount))
            map.put("totalProcessCount", totalProcessCount);
        if(!TextUtils.isEmpty(sockType))
            map.put("sockType", sockType);

        map.put("aid", aid);
        addUserInfo(map);
        return map;
    }

    public static Map<String, String> buildIncreasedDelaysEvent(String aid, String bj_minute, String live_type, String live_subtype,
                                                                String lineIndex, String groupId, String lineUrl, String protocol, String line) {
        // Shares dt=hls_play with buildUrlSwitchEvent. Only et distinguishes the two.
        Map<String, String> map = hashMapOf("lt", "video", "ct", "play");
        map.put("dt", "hls_play");
        map.put("et", "increased_delays");
        map.put("line", line);
        map.put("bj_minute", bj_minute);
        map.put("aid", aid);
        map.put("live_type", live_type);
        map.put("live_subtype", live_subtype);
        map.put("line_index", lineIndex);
        map.put("group_id", groupId);
        map.put("line_url", lineUrl);
        map.put("protocol", protocol);
        addUserInfo(map);
        return map;
    }

    public static Map<String, String> buildPushClientEvent(String dt, String push_type, String push_info, String nono_push_id, String url_scheme, long cost, String aid, String content_type,String push_channel) {
        // Writes fr=android into the event itself. The long cost is turned into text, so 0 is
        // written as "0".
        Map<String, String> map = hashMapOf("lt", "push", "ct", "push_client");
        map.put("dt", dt);
        map.put("push_type", push_type);
        map.put("push_info", push_info);
        map.put("nono_push_id", nono_push_id);
        map.put("url_scheme", url_scheme);
        map.put("push_channel", push_channel);
        map.put("fr", "android");
        map.put("cost", String.valueOf(cost));
        map.put("aid", aid);
        map.put("content_type", content_type);
        addUserInfo(map);
        return map;
    }

    public static Map<String, String> buildShareClickEvent(String aid, String ct, String dt, String et, String ft, String site, String line, String nono_push_id, String share_id, String live_type, String live_subtype, String game_key) {
        // The same keys as buildClickDetailEvent, with ct taken from the caller.
        Map<String, String> map = hashMapOf("lt", "click", "ct", ct);
        map.put("dt", dt);
        map.put("et", et);
        map.put("ft", ft);
        map.put("site", site);
        map.put("line", line);
        map.put("nono_push_id", nono_push_id);
        map.put("aid", aid);
        map.put("share_id", share_id);
        map.put("live_type", live_type);
        map.put("live_subtype", live_subtype);
        map.put("game_key", game_key);
        addUserInfo(map);
        return map;
    }

    public static Map<String, String> buildPushLineEvent(String ct, String et, String line) {
        // The ct argument is written as dt, under the fixed push_client ct.
        Map<String, String> map = hashMapOf("lt", "push", "ct", "push_client");
        map.put("dt", ct);
        map.put("et", et);
        map.put("line", line);
        map.put("fr", "android");
        addUserInfo(map);
        return map;
    }

    public static Map<String, String> buildUrlSwitchEvent(String aid, String bj_minute, String live_type, String live_subtype,
                                                          String lineIndex, String groupId, String lineUrl, String protocol, String line) {
        // Identical to buildIncreasedDelaysEvent apart from et=url_switch.
        Map<String, String> map = hashMapOf("lt", "video", "ct", "play");
        map.put("dt", "hls_play");
        map.put("et", "url_switch");
        map.put("line", line);
        map.put("bj_minute", bj_minute);
        map.put("aid", aid);
        map.put("live_type", live_type);
        map.put("live_subtype", live_subtype);
        map.put("line_index", lineIndex);
        map.put("group_id", groupId);
        map.put("line_url", lineUrl);
        map.put("protocol", protocol);
        addUserInfo(map);
        return map;
    }

    public static Map<String, String> buildHlsMasterFetchEvent(String master_path, String result, String line, String bj_minute) {
        // Shares lt, ct and dt with the other HLS builders, but carries a master path and result
        // instead of line details.
        Map<String, String> map = hashMapOf("lt", "video", "ct", "play");
        map.put("dt", "hls_play");
        map.put("et", "master_fetch");
        map.put("master_path", master_path);
        map.put("result", result);
        map.put("line", line);
        map.put("bj_minute", bj_minute);
        addUserInfo(map);
        return map;
    }

    public static Map<String, String> buildShortVideoStartEvent(String vId) {
        // Only v_id and user fields are added.
        Map<String, String> map = hashMapOf("lt", "shortv", "ct", "start_play");
        map.put("v_id", vId);
        addUserInfo(map);
        return map;
    }

    // msg is only reported when result is 1
    public static Map<String, String> buildShortVideoResultEvent(int result, long pTime, String msg, String vId) {
        Map<String, String> map = hashMapOf("lt", "shortv", "ct", "play_result");
        // result and p_time are written as numbers in text form. A result of 0 is "0", which
        // encodeEventMap keeps.
        map.put("result", String.valueOf(result));
        map.put("p_time", String.valueOf(pTime));
        if (result == 1) {
            map.put("msg", msg);
        }
        map.put("v_id", vId);
        addUserInfo(map);
        return map;
    }

    // Adds fields only for a logged-in user. "uid", "loginname" and "level" overwrite whatever
    // the map already held under those keys.
    private static void addUserInfo(Map<String, String> map) {
        // The service is looked up on every call. When it is missing or reports no login, the map
        // is returned unchanged.
        UserService userService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(UserService.class);
        if (userService != null && userService.isLoggedIn()) {
            map.put("uid", String.valueOf(userService.getUserId()));
            map.put("loginname", userService.getLoginName());
            map.put("level", String.valueOf(userService.getUserLevel()));
        }
    }

    // Maps each declared field name to the String returned by its getter, or null.
    public static Map<String, String> reflectFieldsToMap(Object obj) {
        // Returns an empty map for a null object.
        Map<String, String> map = new HashMap<>();
        if (obj == null) return map;
        // Only fields declared directly on the runtime class are visited. Inherited fields are
        // not. The getter name is "get" plus the field name with its first letter capitalised, so
        // a field named count is read through getCount.
        Field[] fields = obj.getClass().getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            String key = fields[i].getName();
            String value = null;
            try {
                String fieldName = fields[i].getName();
                String funcName = "get" + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);
                // getMethod finds public getters only, inherited ones included. A field without a
                // matching getter throws here, the stack trace is printed, and the key is still
                // stored with null.
                java.lang.reflect.Method method = obj.getClass().getMethod(funcName);
                Object invoke = method.invoke(obj);
                // Getter results that are not Strings, such as numbers or booleans, are stored as
                // null.
                if (invoke instanceof String) {
                    value = (String) invoke;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            map.put(key, value);
        }
        return map;
    }


}
