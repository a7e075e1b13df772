/*
 * Answers the app's feature switches and tuning values by reading two JSON trees, a remote config
 * and a default config, from a SystemSettingsManager. Most getters read a key, often inside a
 * named sub-object, from the remote tree first. They consult the default tree only when the remote
 * result equals a sentinel such as 0, -1, an empty string or null, so a remote value equal to that
 * sentinel cannot override a different default. Network tuning and the HLS and QUIC player choices
 * come instead from DeviceConfigManager, QuicPlayFailTracker and the hlsVersionCache override.
 * Callers reach the single instance through getInstance, and reload, refresh, flush and setIndex
 * pass straight to the store.
 */
package app.settings;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixvivel.android.firebase.DeviceConfigManager;
import com.ixvivel.android.global.entity.AutoCmodeConfig;
import com.ixvivel.android.global.entity.HlsPlayerConfig;

import app.log.Logger;
import app.session.QuicPlayFailTracker;
import app.util.CommonUtils;
import app.util.common.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RemoteConfig {

  /**
   * Holder idiom: INSTANCE is built when SingletonHolder is first touched, which is the first
   * getInstance call, and JVM class initialization makes that happen once even with concurrent
   * callers.
   */
  private static class SingletonHolder {

    private static final RemoteConfig INSTANCE = new RemoteConfig();

  }

  private SystemSettingsManager store;

  // Decides the player choice when non-negative
  private int hlsVersionCache = -1;

  /**
   * The store is assigned only here, so every caller of the singleton shares one
   * SystemSettingsManager.
   */
  private RemoteConfig() {
    store = new SystemSettingsManager();
  }

  public static RemoteConfig getInstance() {
    return SingletonHolder.INSTANCE;
  }

  /**
   * Readers treat a null tree as "no config" and move on to the next source or a fixed value, so
   * neither accessor's result is dereferenced unchecked.
   */
  private JSONObject getRemoteConfig() {
    return this.store.getRemoteConfig();
  }

  private JSONObject getDefaultConfig() {
    return this.store.getDefaultConfig();
  }

  /**
   * These calls are forwarded unchanged. This class keeps no copy of either tree, so getters
   * called afterwards see whatever the store returns at that moment.
   */
  public void setIndex(int index) {
    this.store.setIndex(index);
  }

  public void reload() {
    this.store.reload();
  }

  public void flush() {
    this.store.flush();
  }

  public void refresh() {
    this.store.refresh();
  }

  /**
   * These are fixed values and do not depend on either config tree.
   */
  public int getDefaultInt() {
    return 0;
  }

  public String getDefaultString() {
    return "";
  }

  //region utilities.

  private JSONObject optChildObject(String key, JSONObject parentObject) {
    // A null parent or key gives null instead of throwing, so calls can be nested as in
    // getAutoCmodeConfig, where a missing outer block also makes the inner lookup null.
    if (parentObject != null && key != null) {
      return parentObject.optJSONObject(key);
    }
    return null;
  }

  /**
   * Holds the same 41 top-level names as RemoteKey, in the same order. The home_auto_play block
   * read by getHomeAutoPlayInt is not among them.
   */
  public static final String[] configKeys = {
      RemoteKey.LGS,
      RemoteKey.NET_EXCEPTION,
      RemoteKey.ANDROID_DAEMON,
      RemoteKey.SHARE_ID,
      RemoteKey.LIVE_URL_CACHE,
      RemoteKey.MEDAL_VERSION,
      RemoteKey.LIGHT_UP_VERSION,
      RemoteKey.AVATAR_DECORATION_VERSION,
      RemoteKey.FLY_TEXT_VERSION,
      RemoteKey.ENTER_ROOM_EFFECT_VERSION,
      RemoteKey.USER_CARD_EFFECT_VERSION,
      RemoteKey.NOBLE_VERSION,
      RemoteKey.GIFT_VERSION,
      RemoteKey.GESTURE_VERSION,
      RemoteKey.BEAUTY_FILTER_VERSION,
      RemoteKey.SHARE_TEXT_VERSION,
      RemoteKey.LIVE_SERVER_CFG_VER,
      RemoteKey.LIVE_SERVER_RTMP_VER,
      RemoteKey.LIVE_SERVER_HLS_VER,
      RemoteKey.STARTLIVE_NOTICE,
      RemoteKey.DEVICE_CONFIG,
      RemoteKey.LIVE_MODE_CONFIG,
      RemoteKey.PLAYER_CONFIG,
      RemoteKey.LIGHT_UP_CONFIG,
      RemoteKey.HD_SWITCH_CONFIG,
      RemoteKey.LUCKYDRAW_SWITCH,
      RemoteKey.GUEST_SIZE_WINDOW_LINK,
      RemoteKey.DETECTOR,
      RemoteKey.DETECTOR_V2,
      RemoteKey.ME_HOST_DATA_SWITCH,
      RemoteKey.WS_CONFIG,
      RemoteKey.BAN_CHAT_TIME,
      RemoteKey.BACKGROUND_RESTART_TIME,
      RemoteKey.GLOBAL_DISPATCHER_RESET_TIME,
      RemoteKey.HOME_LIVE_PLAY,
      RemoteKey.POST_BAR_CONFIG,
      RemoteKey.EFFC_CMPT_IDS_VER,
      RemoteKey.QUIZ_ENTER,
      RemoteKey.ROOM_ACTIVITY_ENTRANCE_VERSION,
      RemoteKey.INVITE_WATCH_CFG,
      RemoteKey.REPORT_HOST_TYPES,
  };

  @SuppressWarnings("unused")
  public static class RemoteKey {

    static final String LGS = "lgs";
    static final String NET_EXCEPTION = "net_exception";
    public static final String ANDROID_DAEMON = "android_daemon";
    static final String SHARE_ID = "share_id";
    public static final String LIVE_URL_CACHE = "live_url_cache";
    static final String MEDAL_VERSION = "medal_version";
    static final String LIGHT_UP_VERSION = "light_up_version";
    static final String AVATAR_DECORATION_VERSION = "avatar_decoration_version";
    static final String FLY_TEXT_VERSION = "fly_text_version";
    static final String ENTER_ROOM_EFFECT_VERSION = "enter_room_effect_version";
    static final String USER_CARD_EFFECT_VERSION = "user_card_effect_version";
    static final String NOBLE_VERSION = "noble_version";
    static final String GIFT_VERSION = "gift_version";
    public static final String GESTURE_VERSION = "gesture_version";
    static final String BEAUTY_FILTER_VERSION = "beauty_filter_version";
    static final String SHARE_TEXT_VERSION = "share_text_version";
    static final String LIVE_SERVER_CFG_VER = "live_server_cfg_ver";
    static final String LIVE_SERVER_RTMP_VER = "live_server_rtmp_ver";
    static final String LIVE_SERVER_HLS_VER = "live_server_hls_ver";
    static final String STARTLIVE_NOTICE = "startlive_notice";
    static final String DEVICE_CONFIG = "device_config";
    static final String LIVE_MODE_CONFIG = "live_mode_config";
    static final String PLAYER_CONFIG = "player_config";
    static final String LIGHT_UP_CONFIG = "light_up_config";
    static final String HD_SWITCH_CONFIG = "hd_switch_config";
    static final String LUCKYDRAW_SWITCH = "luckydraw_switch";
    static final String GUEST_SIZE_WINDOW_LINK = "guest_size_window_link";
    static final String DETECTOR = "detector";
    static final String DETECTOR_V2 = "detector_v2";
    static final String ME_HOST_DATA_SWITCH = "me_host_data_switch";
    static final String WS_CONFIG = "ws_config";
    static final String BAN_CHAT_TIME = "ban_chat_time";
    static final String BACKGROUND_RESTART_TIME = "background_restart_time";
    static final String GLOBAL_DISPATCHER_RESET_TIME = "global_dispatcher_reset_time";
    static final String HOME_LIVE_PLAY = "home_live_play";
    static final String POST_BAR_CONFIG = "post_bar_config";
    static final String EFFC_CMPT_IDS_VER = "effc_cmpt_ids_ver";
    public static final String QUIZ_ENTER = "quiz_enter";
    static final String ROOM_ACTIVITY_ENTRANCE_VERSION = "room_activity_entrance_version";
    static final String INVITE_WATCH_CFG = "invite_watch_cfg";
    public static final String REPORT_HOST_TYPES = "report_host_types";
  }

  @SuppressWarnings("unused")
  public static class LiveModeKey {

    static final String MIN_CPU_FREQ = "min_cpu_freq";
    static final String MIN_MEMORY = "min_memory";
    static final String AUTO_CMODE_CONFIG = "auto_cmode_config";
  }

  @SuppressWarnings("unused")
  public static class PlayerKey {

    static final String STAT_TIME = "stat_time";
    static final String SWITCH_ON = "switch_on";
    static final String LAGGY_PERCENT = "laggy_percent";
    static final String PRE_CONN_SWITCH = "pre_conn_switch";
    static final String PRE_CONN_POOL_SIZE = "pre_conn_pool_size";

  }

  //region netconfig

  public int getLgsCollectCount() {
    // Reads collect_count inside the lgs object. A remote 0, a missing key and a missing block all
    // fall through to the default tree's lgs block, and the result is 0 if that is missing too.
    final JSONObject config = getRemoteConfig();
    int value = 0;
    if (config != null) {
      JSONObject lgsInfo = config.optJSONObject(RemoteKey.LGS);
      if (lgsInfo != null) {
        value = lgsInfo.optInt("collect_count");
      }
    }
    if (value == 0) {
      JSONObject defaultConfig = getDefaultConfig();
      if (defaultConfig != null) {
        JSONObject lgsDefaultConfig = defaultConfig.optJSONObject(RemoteKey.LGS);
        if (lgsDefaultConfig != null) {
          value = lgsDefaultConfig.optInt("collect_count");
        }
      }
    }

    return value;
  }

  /**
   * The net config getters read DeviceConfigManager on every call, with no remote/default fallback
   * and no caching here.
   */
  public int getChunkSize() {
    return DeviceConfigManager.getInstance().getNetConfig().chunk_size;
  }

  public int getConnIdleTimeout() {
    return DeviceConfigManager.getInstance().getNetConfig().conn_idle_timeout;
  }

  public int getCryptoIdleTime() {
    return DeviceConfigManager.getInstance().getNetConfig().crypto_idle_time;
  }

  public int getCryptoMaxTime() {
    return DeviceConfigManager.getInstance().getNetConfig().crypto_max_time;
  }

  public double getOverflowBufferTime() {
    return DeviceConfigManager.getInstance().getNetConfig().overflow_buffer_time;
  }

  public int getPingTimeout() {
    return DeviceConfigManager.getInstance().getNetConfig().ping_timeout;
  }

  public int getPingReduceTimeout() {
    return DeviceConfigManager.getInstance().getNetConfig().ping_reduce_timeout;
  }

  public int getSmoothingCount() {
    return DeviceConfigManager.getInstance().getNetConfig().smoothing_count;
  }

  public double getTrashingBufferTime() {
    return DeviceConfigManager.getInstance().getNetConfig().trashing_buffer_time;
  }

  public String getConfigSnapshot() {
    return store.getConfigSnapshot();
  }
  //endregion

  public int getLastUpdateTime() {
    return store.getLastUpdateTime();
  }

  /**
   * Top-level int resolved by getRootInt, so 0 on the remote side means unset.
   */
  public int getShareTextVersion() {
    return getRootInt(RemoteKey.SHARE_TEXT_VERSION);
  }

  public int getEffcCmptIdsVer() {
    return getRootInt(RemoteKey.EFFC_CMPT_IDS_VER);
  }

  // light up version
  public int getLightUpVersion() {
    return getRootInt(RemoteKey.LIGHT_UP_VERSION);
  }

  // room activity entrance version
  public int getRoomActivityEntranceVersion() {
    return getRootInt(RemoteKey.ROOM_ACTIVITY_ENTRANCE_VERSION);
  }

  // rtmp server
  public int getLiveServerRtmpVer() {
    return getRootInt(RemoteKey.LIVE_SERVER_RTMP_VER);
  }

  // hls server
  public int getLiveServerHlsVer() {
    return getRootInt(RemoteKey.LIVE_SERVER_HLS_VER);
  }

  public int getGiftVersion() {
    return getRootInt(RemoteKey.GIFT_VERSION);
  }

  public int getGestureVersion() {
    return getRootInt(RemoteKey.GESTURE_VERSION);
  }

  public int getBeautyFilterVersion() {
    return getRootInt(RemoteKey.BEAUTY_FILTER_VERSION);
  }

  /**
   * The only synchronized reader; it locks on the singleton while the other getters do not. optInt
   * gives 0 for a missing or non-numeric key, so 0 marks unset. Example: remote gift_version 0
   * with default 5 returns 5, so a remote tree can never push a version down to 0. An empty key
   * skips both lookups and returns 0.
   */
  private synchronized int getRootInt(String key) {
    JSONObject json = getRemoteConfig();
    int value = 0;
    if (json != null && !TextUtils.isEmpty(key)) {
      value = json.optInt(key);
    }

    if (value == 0) {
      //Load value from default config if it does not exist on remote config
      JSONObject def = getDefaultConfig();
      if (def != null && !TextUtils.isEmpty(key)) {
        value = def.optInt(key);
      }
    }
    return value;
  }

  public String getShareId() {
    // optString gives an empty string for a missing key, so missing and empty remote values both
    // defer to the default tree. With no default tree the result is null; otherwise it may be
    // empty.
    JSONObject json = getRemoteConfig();
    String value = null;
    if (json != null) {
      value = json.optString(RemoteKey.SHARE_ID);
    }

    if (TextUtils.isEmpty(value)) {
      //Load value from default config if it does not exist on remote config
      JSONObject def = getDefaultConfig();
      value = def != null ? def.optString(RemoteKey.SHARE_ID) : null;
    }

    return value;
  }

  public boolean isHlsPlayer() {
    // A non-negative override decides alone, and only 2 selects HLS. Without an override, the
    // device config's hls_version must equal 1, and a missing HlsPlayerConfig means no HLS. The
    // override encodes HLS as 2, while the device config encodes it as 1.
    if (this.hlsVersionCache >= 0) {
      return this.hlsVersionCache == 2;
    }
    final HlsPlayerConfig config = DeviceConfigManager.getInstance()
        .getHlsPlayerConfig();
    if (config != null) {
      return config.hls_version == 1;
    }
    return false;
  }

  public long getReconnTime() {
    // Reads ws_config.reconn_time with a floor of 5000. For example, 0 (unset in both trees) or
    // 3000 becomes 5000, and 8000 stays 8000.
    long time = getWsConfigInt("reconn_time");
    return time <= 5000L ? 5000L : time;
  }

  public long getWxReconnTime() {
    // This only replaces non-positive values: 0 or -1 gives 3000, while a configured 1000 is
    // returned as is.
    final long time = getWsConfigInt("wx_reconn_time");
    return time <= 0 ? 3_000L : time;
  }

  /**
   * readCommentLimitLength returns its 200 default only when the tree or the whole post_bar_config
   * block is missing. Because 200 is positive, the default tree is read only when the remote block
   * exists but comment_limit_length is missing or ≤0. Example: remote block {} gives 0, so the
   * default tree is read. A default tree without the block then gives 200, and a default block {}
   * gives 0.
   */
  public int getCommentMaxLength() {
    int value = readCommentLimitLength(getRemoteConfig());
    if (value <= 0) {
      value = readCommentLimitLength(getDefaultConfig());
    }
    return value;
  }

  /**
   * A present block without the key returns optInt's 0, not 200.
   */
  private int readCommentLimitLength(JSONObject config) {
    final int defaultValue = 200;
    if (config != null) {
      JSONObject postBarConfig = config.optJSONObject(RemoteKey.POST_BAR_CONFIG);
      if (postBarConfig != null) {
        return postBarConfig.optInt("comment_limit_length");
      }
    }
    return defaultValue;
  }

  public int getLightUpMinMemory() {
    return getLightUpConfigInt("min_memory");
  }

  public int getLightUpMinCpuFreq() {
    return getLightUpConfigInt("min_cpu_freq");
  }

  /**
   * Reads light_up_config. A remote 0 (missing block, missing key or an explicit 0) switches to
   * the default tree's block, and the result stays 0 if that is missing too.
   */
  private int getLightUpConfigInt(String key) {
    final JSONObject config = getRemoteConfig();
    int value = 0;
    if (config != null) {
      JSONObject lightUpConfig = config.optJSONObject(RemoteKey.LIGHT_UP_CONFIG);
      if (lightUpConfig != null) {
        value = lightUpConfig.optInt(key);
      }
    }

    if (value == 0) {
      //Load value from default config if it does not exist on remote config
      JSONObject defaultConfig = getDefaultConfig();
      if (defaultConfig != null) {
        JSONObject lightUpConfig = defaultConfig.optJSONObject(RemoteKey.LIGHT_UP_CONFIG);
        if (lightUpConfig != null) {
          value = lightUpConfig.optInt(key);
        }
      }
    }

    return value;
  }

  public int getContentLimitLength() {
    // Follows the same scheme as getCommentMaxLength, with content_limit_length and a 200 default
    // for a missing block.
    int value = readContentLimitLength(getRemoteConfig());
    if (value <= 0) {
      value = readContentLimitLength(getDefaultConfig());
    }
    return value;
  }

  public int getImgLimitCount() {
    // A missing remote post_bar_config gives 9, which is kept. A present block with
    // img_limit_count missing or ≤0 reads the default tree.
    int value = readImgLimitCount(getRemoteConfig());
    if (value <= 0) {
      value = readImgLimitCount(getDefaultConfig());
    }

    return value;
  }

  public int getImgSingleMaxSize() {
    // Follows the same scheme with img_single_max_size and 8 as the value for a missing block.
    int value = readImgSingleMaxSize(getRemoteConfig());
    if (value <= 0) {
      value = readImgSingleMaxSize(getDefaultConfig());
    }

    return value;
  }

  private int readContentLimitLength(JSONObject config) {
    final int defaultValue = 200;
    if (config != null) {
      JSONObject postBarConfig = config.optJSONObject(RemoteKey.POST_BAR_CONFIG);
      if (postBarConfig != null) {
        return postBarConfig.optInt("content_limit_length");
      }
    }
    return defaultValue;
  }

  private int readImgLimitCount(JSONObject config) {
    final int defaultValue = 9;
    if (config != null) {
      JSONObject postBarConfig = config.optJSONObject(RemoteKey.POST_BAR_CONFIG);
      if (postBarConfig != null) {
        return postBarConfig.optInt("img_limit_count");
      }
    }
    return defaultValue;
  }

  private int readImgSingleMaxSize(JSONObject config) {
    final int defaultValue = 8;
    if (config != null) {
      JSONObject postBarConfig = config.optJSONObject(RemoteKey.POST_BAR_CONFIG);
      if (postBarConfig != null) {
        return postBarConfig.optInt("img_single_max_size");
      }
    }
    return defaultValue;
  }

  //region PlayerConfig

  public int getPlayerPreConnPoolSize() {
    // Can return -1 when neither tree has player_config, or 0 when the remote block lacks the key;
    // see getPlayerConfigInt.
    return getPlayerConfigInt(RemoteConfig.PlayerKey.PRE_CONN_POOL_SIZE);
  }

  public boolean isPreConnSwitchOn() {
    // HLS playback turns pre-connection off whatever player_config says. Otherwise only
    // pre_conn_switch equal to 1 turns it on, so 0, -1 and 2 all mean off.
    boolean hls = isHlsPlayer();
    if (hls) {
      return false;
    }

    int value = getPlayerConfigInt(RemoteConfig.PlayerKey.PRE_CONN_SWITCH);
    return value == 1;
  }
  //endregion

  public boolean isQuicProtoForStreamEnabled() {
    // The QUIC-unstable flag vetoes QUIC before the version is read, so the debug log is written
    // only when that flag is clear. Only android_stream_quic_version 2 enables QUIC.
    boolean isQuicUnstable = QuicPlayFailTracker.getInstance().isQuicUnstable();
    if (isQuicUnstable) {
      return false;
    }
    final int version = DeviceConfigManager.getInstance().getNetConfig().android_stream_quic_version;
    Logger.debug(AppUtils.concatStringInt("isUseQuicProtoForStream() quic version=", version), new Object[0]);
    return version == 2;
  }

  public boolean isQuicProtoForGameEnabled() {
    // Uses the same instability veto as the stream check, but the game path is enabled by version
    // 1, not 2.
    boolean isQuicUnstable = QuicPlayFailTracker.getInstance().isQuicUnstable();
    if (isQuicUnstable) {
      return false;
    }
    final int version = DeviceConfigManager.getInstance().getNetConfig().android_game_quic_version;
    Logger.debug(AppUtils.concatStringInt("isUseQuicProtoForMobileGame() quic version=", version), new Object[0]);
    return version == 1;
  }

  public boolean isQuicProtoForPlayerEnabled() {
    // Order matters. A non-negative override decides alone and skips the instability veto: 1 means
    // QUIC, while 2, which makes isHlsPlayer true, means no QUIC. Without an override, HLS rules
    // QUIC out first, then instability, and then android_player_quic_version must be 2.
    if (this.hlsVersionCache >= 0) {
      return this.hlsVersionCache == 1;
    }
    // The override is negative at this point, so isHlsPlayer answers from the device's
    // HlsPlayerConfig.
    if (isHlsPlayer()) {
      return false;
    }
    boolean isQuicUnstable = QuicPlayFailTracker.getInstance().isQuicUnstable();
    if (isQuicUnstable) {
      return false;
    }
    final int version = DeviceConfigManager.getInstance().getNetConfig().android_player_quic_version;
    Logger.debug(AppUtils.concatStringInt("isEnableQuicProtoForPlayer() quic version=", version), new Object[0]);
    return version == 2;
  }

  /**
   * -1 marks unset, but optInt returns 0 for a missing key. So the default tree is read only when
   * the remote tree or its player_config block is missing, or the remote value is literally -1.
   * Example: remote player_config {} gives 0 and stops there, while no player_config in either
   * tree gives -1.
   */
  private int getPlayerConfigInt(String key) {
    final JSONObject config = getRemoteConfig();
    int value = -1;
    if (config != null) {
      JSONObject playerConfig = config.optJSONObject(RemoteKey.PLAYER_CONFIG);
      if (playerConfig != null) {
        value = playerConfig.optInt(key);
      }
    }

    if (value == -1) {
      //Load value from default config if it does not exist on remote config
      JSONObject defaultConfig = getDefaultConfig();
      if (defaultConfig != null) {
        JSONObject playerConfig = defaultConfig.optJSONObject(RemoteKey.PLAYER_CONFIG);
        if (playerConfig != null) {
          value = playerConfig.optInt(key);
        }
      }
    }

    return value;
  }

  //region HomeAutoPlay

  /** 1 turns the home list's autoplay off. */
  public int getHomeAutoPlayClose() {
    return getHomeAutoPlayInt("close");
  }

  /** Lowest CPU frequency (MHz) that autoplays on the home list. */
  public int getHomeAutoPlayMinCpu() {
    return getHomeAutoPlayInt("min_cpu_freq");
  }

  /** Lowest memory (MB) that autoplays on the home list. */
  public int getHomeAutoPlayMinMemory() {
    return getHomeAutoPlayInt("min_memory");
  }

  /** The key of the remote home_auto_play block, else of the default one, else 0. */
  private int getHomeAutoPlayInt(String key) {
    // Unlike most getters here, presence is tested with has(), so an explicit remote 0 is kept
    // rather than treated as unset. When the remote block lacks the key, the default block
    // replaces it entirely. If the default tree has no block, the result is 0 even though the
    // remote block exists.
    JSONObject block = optChildObject("home_auto_play", getRemoteConfig());
    if (block == null || !block.has(key)) {
      block = optChildObject("home_auto_play", getDefaultConfig());
    }
    return block != null ? block.optInt(key) : 0;
  }
  //endregion

  //region DeviceConfig

  public int getLowEndMinMemoryMb() {
    return getDeviceConfigInt("min_memory");
  }

  public int getLowEndMinCpuMhz() {
    return getDeviceConfigInt("min_cpu_freq");
  }

  /**
   * Reads device_config with 0 as the unset marker on the remote side. 0 is also the final answer
   * when the default tree has no device_config or no such key.
   */
  private int getDeviceConfigInt(String key) {
    final JSONObject config = getRemoteConfig();
    int value = 0;
    if (config != null) {
      JSONObject deviceConfig = config.optJSONObject(RemoteKey.DEVICE_CONFIG);
      if (deviceConfig != null) {
        value = deviceConfig.optInt(key);
      }
    }

    if (value == 0) {
      //Load value from default config if it does not exist on remote config
      JSONObject defaultConfig = getDefaultConfig();
      if (defaultConfig != null) {
        JSONObject deviceConfig = defaultConfig.optJSONObject(RemoteKey.DEVICE_CONFIG);
        if (deviceConfig != null) {
          value = deviceConfig.optInt(key);
        }
      }
    }

    return value;
  }
  //endregion

  //region LiveModeConfig

  public int getLiveModeLimit() {
    // Returns the min_memory entry of live_mode_config through getLiveModeInt.
    return getLiveModeInt(LiveModeKey.MIN_MEMORY);
  }

  /**
   * Returns the min_cpu_freq entry of live_mode_config through getLiveModeInt.
   */
  public int getLiveModeLevel() {
    return getLiveModeInt(LiveModeKey.MIN_CPU_FREQ);
  }

  public AutoCmodeConfig getAutoCmodeConfig() {
    // The remote live_mode_config.auto_cmode_config object is used whole if present. The default
    // tree's object is used only when that object or its parent is missing, so fields are never
    // merged across the two trees.
    final JSONObject autoCmodeConfig = optChildObject(LiveModeKey.AUTO_CMODE_CONFIG,
        optChildObject(RemoteKey.LIVE_MODE_CONFIG, getRemoteConfig()));
    final JSONObject defConfig = autoCmodeConfig == null ? optChildObject(LiveModeKey.AUTO_CMODE_CONFIG,
        optChildObject(RemoteKey.LIVE_MODE_CONFIG, getDefaultConfig())) : autoCmodeConfig;
    if (defConfig != null) {
      // The chosen object is turned back into text and mapped onto AutoCmodeConfig by a new Gson
      // instance. A mapping failure prints its stack trace and gives null, as does absence in both
      // trees.
      final String json = defConfig.toString();
      if (!TextUtils.isEmpty(json)) {
        try {
          return new Gson().fromJson(json, AutoCmodeConfig.class);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    return null;
  }

  /**
   * Values are read as doubles and cast to int, which truncates toward zero: 1.8 becomes 1, and
   * -1.5 becomes -1, which counts as unset. On the default side, optDouble without a fallback
   * gives NaN for a missing key, and the cast turns that into 0. So a default block without the
   * key yields 0, and a missing default tree or block yields -1.
   */
  private int getLiveModeInt(String key) {
    final JSONObject config = getRemoteConfig();
    int value = -1;
    if (config != null) {
      JSONObject liveModeConfig = config.optJSONObject(RemoteKey.LIVE_MODE_CONFIG);
      if (liveModeConfig != null) {
        value = (int) liveModeConfig.optDouble(key, -1);
      }
    }

    if (value == -1) {
      //Load value from default config if it does not exist on remote config
      JSONObject defaultConfig = getDefaultConfig();
      if (defaultConfig != null) {
        JSONObject liveModeConfig = defaultConfig.optJSONObject(RemoteKey.LIVE_MODE_CONFIG);
        if (liveModeConfig != null) {
          value = (int) liveModeConfig.optDouble(key);
        }
      }
    }

    return value;
  }

  //endregion

  //region LgsStartLiveNotice

  public String getLinkUrl() {
    // readStartLiveNotice returns null for a missing tree or block and an empty string for a
    // missing link_url. Both defer to the default tree, and the final result may still be null or
    // empty.
    final String key = "link_url";
    String value = readStartLiveNotice(getRemoteConfig(), key);
    if (TextUtils.isEmpty(value)) {
      value = readStartLiveNotice(getDefaultConfig(), key);
    }
    return value;
  }

  private String readStartLiveNotice(JSONObject config, String key) {
    if (config != null) {
      JSONObject startLiveNoticeConfig = config.optJSONObject(RemoteKey.STARTLIVE_NOTICE);
      if (startLiveNoticeConfig != null) {
        return startLiveNoticeConfig.optString(key);
      }
    }

    return null;
  }
  //endregion

  //region HDSwitchConfig

  public double getLaggyPercent() {
    return getHdSwitchDouble(RemoteConfig.PlayerKey.LAGGY_PERCENT);
  }

  public int getStatTime() {
    // The double is truncated, so a stat_time of 12.7 gives 12.
    return (int) getHdSwitchDouble(RemoteConfig.PlayerKey.STAT_TIME);
  }

  public boolean isSwitchOn() {
    // Truncation means values from 1.0 up to just under 2.0 count as on, while 0.9 or 2.0 count as
    // off.
    int result = (int) getHdSwitchDouble(RemoteConfig.PlayerKey.SWITCH_ON);
    return result == 1;
  }

  /**
   * 0 is the unset marker. A remote 0, whether missing, non-numeric or explicit, reads the default
   * tree's hd_switch_config, and the result is 0 if that is missing too.
   */
  private double getHdSwitchDouble(String key) {
    final JSONObject config = getRemoteConfig();
    double value = 0;
    if (config != null) {
      JSONObject hdSwitchConfig = config.optJSONObject(RemoteKey.HD_SWITCH_CONFIG);
      if (hdSwitchConfig != null) {
        value = hdSwitchConfig.optDouble(key, 0);
      }
    }

    if (value == 0) {
      JSONObject defaultConfig = getDefaultConfig();
      if (defaultConfig != null) {
        JSONObject hdSwitchConfig = defaultConfig.optJSONObject(RemoteKey.HD_SWITCH_CONFIG);
        if (hdSwitchConfig != null) {
          value = hdSwitchConfig.optDouble(key, 0);
        }
      }
    }

    return value;
  }
  //endregion

  //region LiveUrlCacheConfig

  public long getLiveUrlCacheValidTime() {
    // Read as a long. A remote 0 defers to the default tree's live_url_cache block, and 0 is
    // returned if that lacks the value too.
    final JSONObject config = getRemoteConfig();
    long value = 0;
    if (config != null) {
      JSONObject liveUrlCacheConfig = config.optJSONObject(RemoteKey.LIVE_URL_CACHE);
      if (liveUrlCacheConfig != null) {
        value = liveUrlCacheConfig.optLong("cache_valid_time");
      }
    }

    if (value == 0) {
      //Load value from default config if it does not exist on remote config
      JSONObject defaultConfig = getDefaultConfig();
      if (defaultConfig != null) {
        JSONObject liveUrlCacheConfig = defaultConfig.optJSONObject(RemoteKey.LIVE_URL_CACHE);
        if (liveUrlCacheConfig != null) {
          value = liveUrlCacheConfig.optLong("cache_valid_time");
        }
      }
    }

    return value;
  }

  //endregion

  //region DaemonConfig

  public boolean isDaemonSwitchOn() {
    // Checks the second element (index 1) of android_daemon.switch. -1 means the array is missing
    // or has fewer than two elements, and only then is the default tree read. So a remote [1, 0]
    // gives off without consulting defaults, while a remote [1] falls through.
    int value = readDaemonSwitch(getRemoteConfig(), 1);
    if (value == -1) {
      value = readDaemonSwitch(getDefaultConfig(), 1);
    }
    return value == 1;
  }


  /**
   * A null remote result (no block, no array, or an empty array) defers to the default tree. The
   * method can return null; otherwise it builds a new list on each call.
   */
  public List<String> getBlackList() {
    List<String> result = readDaemonBlackList(getRemoteConfig());
    if (result == null) {
      result = readDaemonBlackList(getDefaultConfig());
    }
    return result;
  }

  private int readDaemonSwitch(JSONObject config, int index) {
    if (config != null) {
      JSONObject daemonConfig = config.optJSONObject(RemoteKey.ANDROID_DAEMON);
      if (daemonConfig != null) {
        JSONArray switchArray = daemonConfig.optJSONArray("switch");
        // The index < length check keeps short arrays on the -1 path. A non-numeric element reads
        // as 0, which means off without a fallback.
        if (switchArray != null && index < switchArray.length()) {
          return switchArray.optInt(index);
        }
      }
    }

    return -1;
  }

  private List<String> readDaemonBlackList(JSONObject config) {
    if (config != null) {
      JSONObject daemonConfig = config.optJSONObject(RemoteKey.ANDROID_DAEMON);
      if (daemonConfig != null) {
        JSONArray blackListArray = daemonConfig.optJSONArray("black_list");
        if (blackListArray != null) {
          int length = blackListArray.length();
          if (length > 0) {
            List<String> blackList = new ArrayList<>();
            for (int i = 0; i < length; i++) {
              blackList.add(blackListArray.optString(i));
            }
            return blackList;
          }
        }
      }
    }

    return null;
  }
  //endregion

  //region DetectorConfig
  public boolean isLuckyDrawOn() {
    // readLuckyDrawSwitch returns -1 only when the tree itself is null. A missing luckydraw_switch
    // key reads as 0, so a loaded remote tree without the key gives off and the default tree is
    // never consulted.
    int value = readLuckyDrawSwitch(getRemoteConfig());
    if (value == -1) {
      value = readLuckyDrawSwitch(getDefaultConfig());
    }

    return value == 1;
  }


  private int readLuckyDrawSwitch(JSONObject config) {
    return config != null ? config.optInt(RemoteKey.LUCKYDRAW_SWITCH) : -1;
  }

  /**
   * The read helpers return -1 for a missing detector_v2 block and 0 for a missing key. Both are
   * ≤0 and defer to the default tree, which can still return -1.
   */
  public int getFaceGiftMinCpu() {
    int value = readFaceGiftMinCpu(getRemoteConfig());
    if (value <= 0) {
      value = readFaceGiftMinCpu(getDefaultConfig());
    }

    return value;
  }

  public int getFaceGiftMinMemory() {
    int value = readFaceGiftMinMemory(getRemoteConfig());
    if (value <= 0) {
      //default <= 0
      value = readFaceGiftMinMemory(getDefaultConfig());
    }

    return value;
  }

  /**
   * readDetectorReportEveryGift gives 1 when the tree or detector_v2 block is missing. So the
   * default tree is used only when the remote block exists with report_every_gift missing or ≤0.
   * The default side can then give 0 (key missing) or 1 (block missing).
   */
  public int getReportEveryGift() {
    int reportEveryGift = readDetectorReportEveryGift(getRemoteConfig());
    if (reportEveryGift <= 0) {
      reportEveryGift = readDetectorReportEveryGift(getDefaultConfig());
    }
    return reportEveryGift;
  }

  /**
   * Reads the detector block, not detector_v2. 0 (a missing tree, block or key) defers to the
   * default tree.
   */
  public int getDetectorVersion() {
    int value = readDetectorVersion(getRemoteConfig());
    if (value == 0) {
      value = readDetectorVersion(getDefaultConfig());
    }

    return value;
  }

  public int getResultEffectiveDays() {
    // Also reads the detector block, with 0 as unset on both sides.
    int enableResultEffectiveDays = readDetectorEffectiveDays(getRemoteConfig());
    if (enableResultEffectiveDays == 0) {
      //default 0
      enableResultEffectiveDays = readDetectorEffectiveDays(getDefaultConfig());
    }

    return enableResultEffectiveDays;
  }

  public int getDisableResultEffectiveDays() {
    // Reads detector_v2. Only an exact 0 defers, so a negative remote value is returned as is.
    int resultEffectiveDays = readDisableResultEffectiveDays(getRemoteConfig());
    if (resultEffectiveDays == 0) {
      //default 0
      resultEffectiveDays = readDisableResultEffectiveDays(getDefaultConfig());
    }

    return resultEffectiveDays;
  }

  /**
   * -1.0 marks a missing tree, block or key. Any value ≤0, such as an explicit 0.0, falls back to
   * the default tree.
   */
  public double getSupportLine() {
    double value = readSupportLine(getRemoteConfig());
    if (value <= 0.0) {
      //default <=0
      value = readSupportLine(getDefaultConfig());
    }

    return value;
  }

  public String getControlArgs() {
    // The read helper returns an empty string for a missing tree, block or key, so each of those
    // cases reaches the default tree.
    String value = readDetectorControlArgs(getRemoteConfig());
    if (CommonUtils.isEmpty(value)) {
      value = readDetectorControlArgs(getDefaultConfig());
    }

    return value;
  }

  // URL to detector data
  public String getDetectorModelZipUrl() {
    String value = readDetectorModelZipUrl(getRemoteConfig());
    if (CommonUtils.isEmpty(value)) {
      value = readDetectorModelZipUrl(getDefaultConfig());
    }

    return value;
  }

  // URL to detector test data
  public String getDetectorTestZipUrl() {
    // The remote side reads detector_test_zip_url from detector_v2. When that is empty, the result
    // comes from the default tree's detector_model_zip_url through readDetectorModelZipUrl.
    JSONObject config = getRemoteConfig();
    String value = "";
    if (config != null) {
      JSONObject detectorConfig = config.optJSONObject(RemoteKey.DETECTOR_V2);
      if (detectorConfig != null) {
        value = detectorConfig.optString("detector_test_zip_url");
      }
    }
    if (CommonUtils.isEmpty(value)) {
      value = readDetectorModelZipUrl(getDefaultConfig());
    }

    return value;
  }

  private int readDetectorVersion(JSONObject config) {
    if (config != null) {
      JSONObject detectorConfig = config.optJSONObject(RemoteKey.DETECTOR);
      if (detectorConfig != null) {
        return detectorConfig.optInt("detector_version");
      }
    }

    return 0;
  }

  private int readDetectorEffectiveDays(JSONObject config) {
    if (config != null) {
      JSONObject detectorConfig = config.optJSONObject(RemoteKey.DETECTOR);
      if (detectorConfig != null) {
        return detectorConfig.optInt("enable_result_effctive_days");
      }
    }

    return 0;
  }

  private int readDisableResultEffectiveDays(JSONObject config) {
    if (config != null) {
      JSONObject detectorConfig = config.optJSONObject(RemoteKey.DETECTOR_V2);
      if (detectorConfig != null) {
        return detectorConfig.optInt("disable_result_effective_days");
      }
    }

    return 0;
  }

  private double readSupportLine(JSONObject config) {
    if (config != null) {
      JSONObject detectorConfig = config.optJSONObject(RemoteKey.DETECTOR_V2);
      if (detectorConfig != null) {
        return detectorConfig.optDouble("support_line", -1.0);
      }
    }

    return -1.0;
  }

  private int readFaceGiftMinCpu(JSONObject config) {
    if (config != null) {
      JSONObject detectorConfig = config.optJSONObject(RemoteKey.DETECTOR_V2);
      if (detectorConfig != null) {
        return detectorConfig.optInt("face_gift_min_cpu");
      }
    }

    return -1;
  }

  private int readFaceGiftMinMemory(JSONObject config) {
    if (config != null) {
      JSONObject detectorConfig = config.optJSONObject(RemoteKey.DETECTOR_V2);
      if (detectorConfig != null) {
        return detectorConfig.optInt("face_gift_min_memory");
      }
    }

    return -1;
  }

  private int readDetectorReportEveryGift(JSONObject config) {
    if (config != null) {
      JSONObject detectorConfig = config.optJSONObject(RemoteKey.DETECTOR_V2);
      if (detectorConfig != null) {
        return detectorConfig.optInt("report_every_gift");
      }
    }

    // default: need reoprt
    return 1;
  }

  private String readDetectorControlArgs(JSONObject config) {
    if (config != null) {
      JSONObject detectorConfig = config.optJSONObject(RemoteKey.DETECTOR_V2);
      if (detectorConfig != null) {
        return detectorConfig.optString("control_args");
      }
    }

    return "";
  }

  private String readDetectorModelZipUrl(JSONObject config) {
    if (config != null) {
      JSONObject detectorConfig = config.optJSONObject(RemoteKey.DETECTOR_V2);
      if (detectorConfig != null) {
        return detectorConfig.optString("detector_model_zip_url");
      }
    }

    return "";
  }
  //endregion

  //region MeHostDataConfig
  public boolean isMeHostDataEnabled() {
    // Follows the same rule as isLuckyDrawOn: only a null remote tree reaches the default tree,
    // and a missing key means off.
    int value = readMeHostDataSwitch(getRemoteConfig());
    if (value == -1) {
      value = readMeHostDataSwitch(getDefaultConfig());
    }

    return value == 1;
  }

  private int readMeHostDataSwitch(JSONObject config) {
    return config != null ? config.optInt(RemoteKey.ME_HOST_DATA_SWITCH) : -1;
  }
  //endregion

  //region WS Config

  private int getWsConfigInt(String key) {
    // Reads ws_config with 0 as unset. The callers getReconnTime and getWxReconnTime then apply
    // their own floors to whatever comes back.
    final JSONObject config = getRemoteConfig();
    int value = 0;
    if (config != null) {
      JSONObject wsConfig = config.optJSONObject(RemoteKey.WS_CONFIG);
      if (wsConfig != null) {
        value = wsConfig.optInt(key);
      }
    }

    if (value == 0) {
      final JSONObject defaultConfig = getDefaultConfig();
      if (defaultConfig != null) {
        JSONObject wsConfig = defaultConfig.optJSONObject(RemoteKey.WS_CONFIG);
        if (wsConfig != null) {
          value = wsConfig.optInt(key);
        }
      }
    }

    return value;
  }

  //endregion

  //region GuestSizeWindowLink
  public int getGuestSizeMinCpuFreq() {
    // readGuestSizeMinCpuFreq gives 0 for any missing level. Only an exact 0 defers, so a negative
    // remote value is returned unchanged.
    int value = readGuestSizeMinCpuFreq(getRemoteConfig());
    if (value == 0) {
      //default = 0;
      value = readGuestSizeMinCpuFreq(getDefaultConfig());
    }

    return value;
  }

  public int getGuestSizeMinMemory() {
    int value = readGuestSizeMinMemory(getRemoteConfig());
    if (value == 0) {
      //default = 0;
      value = readGuestSizeMinMemory(getDefaultConfig());
    }

    return value;
  }

  private int readGuestSizeMinCpuFreq(JSONObject config) {
    if (config != null) {
      JSONObject guestSizeConfig = config.optJSONObject(RemoteKey.GUEST_SIZE_WINDOW_LINK);
      if (guestSizeConfig != null) {
        return guestSizeConfig.optInt("min_cpu_freq");
      }
    }

    return 0;
  }

  private int readGuestSizeMinMemory(JSONObject config) {
    if (config != null) {
      JSONObject guestSizeConfig = config.optJSONObject(RemoteKey.GUEST_SIZE_WINDOW_LINK);
      if (guestSizeConfig != null) {
        return guestSizeConfig.optInt("min_memory");
      }
    }

    return 0;
  }

  //endregion

  //region HomeLivePlayConfig

  public int getHomeLiveMinMemory() {
    // The read helper gives -1 for a missing block and 0 for a missing key. Anything ≤0 reads the
    // default tree, so -1 can still be returned.
    int value = readHomeLiveMinMemory(getRemoteConfig());
    if (value <= 0) {
      //default = -1;
      value = readHomeLiveMinMemory(getDefaultConfig());
    }

    return value;
  }

  public int getHomeLiveMinCpu() {
    int value = readHomeLiveMinCpu(getRemoteConfig());
    if (value <= 0) {
      //default = -1;
      value = readHomeLiveMinCpu(getDefaultConfig());
    }

    return value;
  }

  public int getHomeLiveClose() {
    // Any non-positive remote value, including an explicit 0, reads the default tree. The remote
    // side can therefore turn close on with a positive value, but cannot force 0 over a positive
    // default.
    int value = readHomeLiveClose(getRemoteConfig());
    if (value <= 0) {
      //default = 0;
      value = readHomeLiveClose(getDefaultConfig());
    }

    return value;
  }

  private int readHomeLiveMinMemory(JSONObject config) {
    if (config != null) {
      JSONObject homeLiveConfig = config.optJSONObject(RemoteKey.HOME_LIVE_PLAY);
      if (homeLiveConfig != null) {
        return homeLiveConfig.optInt("min_memory");
      }
    }

    return -1;
  }

  private int readHomeLiveMinCpu(JSONObject config) {
    if (config != null) {
      JSONObject homeLiveConfig = config.optJSONObject(RemoteKey.HOME_LIVE_PLAY);
      if (homeLiveConfig != null) {
        return homeLiveConfig.optInt("min_cpu");
      }
    }

    return -1;
  }

  private int readHomeLiveClose(JSONObject config) {
    if (config != null) {
      JSONObject homeLiveConfig = config.optJSONObject(RemoteKey.HOME_LIVE_PLAY);
      if (homeLiveConfig != null) {
        return homeLiveConfig.optInt("close");
      }
    }

    return 0;
  }
  //endregion

  //region Restart and reset time

  public int getBackgroundTimeoutSeconds() {
    // A top-level int where a remote 0 defers to the default tree, and 0 is returned when the
    // default tree is missing.
    final JSONObject config = getRemoteConfig();
    int value = 0;
    if (config != null) {
      value = config.optInt(RemoteKey.BACKGROUND_RESTART_TIME);
    }

    if (value == 0) {
      //default = 0;
      JSONObject def = getDefaultConfig();
      value = def != null ? def.optInt(RemoteKey.BACKGROUND_RESTART_TIME) : 0;
    }

    return value;
  }

  public int getRefreshIntervalSeconds() {
    // Reads global_dispatcher_reset_time with the same 0 fallback as getBackgroundTimeoutSeconds.
    final JSONObject config = getRemoteConfig();
    int value = 0;
    if (config != null) {
      value = config.optInt(RemoteKey.GLOBAL_DISPATCHER_RESET_TIME);
    }

    if (value == 0) {
      //default = 0;
      JSONObject def = getDefaultConfig();
      value = def != null ? def.optInt(RemoteKey.GLOBAL_DISPATCHER_RESET_TIME) : 0;
    }

    return value;
  }

  //endregion

  //region Quiz
  public boolean isQuizEnterEnabled() {
    // Only a null remote tree reaches the default tree, because a missing quiz_enter reads as 0,
    // which is off.
    int value = readQuizEnter(getRemoteConfig());
    if (value == -1) {
      value = readQuizEnter(getDefaultConfig());
    }
    return value == 1;
  }

  private int readQuizEnter(JSONObject config) {
    return config != null ? config.optInt(RemoteKey.QUIZ_ENTER) : -1;
  }
  //endregion

  public String[] getReportHostTypes() {
    // A null or empty remote result reads the default tree. A final null becomes an empty array,
    // so this method never returns null.
    String[] value = readReportHostTypes(getRemoteConfig());
    if (value == null || value.length == 0) {
      value = readReportHostTypes(getDefaultConfig());
    }

    return value == null ? new String[0] : value;
  }

  private String[] readReportHostTypes(JSONObject config) {
    if (config != null) {
      JSONArray jsonArray = config.optJSONArray(RemoteKey.REPORT_HOST_TYPES);
      // An empty JSON array gives null rather than an empty Java array, so the caller's fallback
      // treats the two cases alike.
      if (jsonArray != null && jsonArray.length() > 0) {
        String[] array = new String[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); i++) {
          array[i] = jsonArray.optString(i);
        }
        return array;
      }
    }

    return null;
  }

  /**
   * ≤0 is unset: a missing key or block, or an explicit 0 or negative value, reads
   * invite_watch_cfg from the default tree. Example: a remote -5 with no default tree stays -5,
   * and a remote 0 with a default block lacking the key gives 0.
   */
  private int getInviteWatchInt(String key) {
    final JSONObject config = getRemoteConfig();
    int value = 0;
    if (config != null) {
      JSONObject inviteWatchConfig = config.optJSONObject(RemoteKey.INVITE_WATCH_CFG);
      if (inviteWatchConfig != null) {
        value = inviteWatchConfig.optInt(key);
      }
    }
    if (value <= 0) {
      //default = 0;
      JSONObject def = getDefaultConfig();
      if (def != null) {
        JSONObject defInviteWatchConfig = def.optJSONObject(RemoteKey.INVITE_WATCH_CFG);
        if (defInviteWatchConfig != null) {
          value = defInviteWatchConfig.optInt(key);
        }
      }
    }
    return value;
  }

  public int getCategoryStayTime() {
    return getInviteWatchInt("category_stay_time");
  }

  public int getHomeStayTime() {
    return getInviteWatchInt("home_stay_time");
  }

  public int getRoomStayTimeLive() {
    return getInviteWatchInt("room_stay_time_live");
  }

  public int getRoomStayTimeOff() {
    return getInviteWatchInt("room_stay_time_off");
  }

  public int getShowInterval() {
    return getInviteWatchInt("show_interval");
  }

  public int getShowTime() {
    return getInviteWatchInt("show_time");
  }

  //endregion
  public boolean isInviteWatchEnabled() {
    // switch
    int value = readInviteWatchEnable(getRemoteConfig());
    // -1 appears only when the tree or the invite_watch_cfg block is missing. A present block
    // without enable gives 0, which is off without consulting the default tree.
    if (value == -1) {
      value = readInviteWatchEnable(getDefaultConfig());
    }
    return value == 1;
  }

  private int readInviteWatchEnable(JSONObject config) {
    if (config != null) {
      JSONObject homeLiveConfig = config.optJSONObject(RemoteKey.INVITE_WATCH_CFG);
      if (homeLiveConfig != null) {
        return homeLiveConfig.optInt("enable");
      }
    }

    return -1;
  }
}
