/*
 * Keeps the list of stream quality modes (CMode) for one source, tracks which mode is current, and
 * picks modes to switch to. The choice draws on remote config, device CPU and memory, mobile-data
 * state, a stored user resolution and per-mode bandwidth. Callers feed lists through setCmodes or
 * updateCmodes, which sort them by pixel descending. The switch methods then store a clone of the
 * chosen mode as currentCmode. Each change is mirrored to an Hls player when one is set, by
 * pushing the list as levels plus the current index, and is reported to a Listener. Many methods
 * share one lock object.
 */
package com.ixvivel.android.modules.liveroom.video.smoothstreaming;

import com.pribevel.base.protocol.entity.UserEntity.CMode;
import com.pribevel.common.utils.MemoryUtils;
import app.util.CommonUtils;
import com.ixvivel.android.common.helper.device.DevicePerformance;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.common.utils.CollectionUtils;
import com.ixvivel.android.global.entity.AutoCmodeConfig;
import com.ixvivel.android.modules.liveroom.video.laggy.ModeTimeStatistics;

import app.log.Logger;
import app.prefs.PrefsProvider;
import app.settings.RemoteConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import tv.danmaku.ijk.media.player.bandwith.v2.Hls;

public final class AutoCmodeManager {
  /**
   * Monitor for the list, the current mode and the listener. Java monitors are reentrant, so the
   * locked methods below can call each other, and the listener can call back, on the same thread
   * without deadlock.
   */
  private final Object lock = new Object();
  /**
   * Raw list as last given, sorted in place by pixel descending and held by reference, not copied.
   * It may contain nulls, which filterCmodes skips.
   */
  private List<CMode> cmodes = null;
  /**
   * Clone of the mode last chosen through switchCmode, or the entry set by resetUserCmode; null
   * until then.
   */
  private CMode currentCmode = null;
  /**
   * Set only by setCmodes, and true only when the new list has a non-null entry. updateCmodes
   * re-snaps the current mode only once this is true.
   */
  private volatile boolean levelsReady = false;
  private int sourceId = 0;
  /**
   * Set by switchToRawCmode and cleared by setCmodes; while it is true, updateCmodes ignores every
   * new list.
   */
  public boolean locked = false;
  /**
   * The value 2 makes computeDefaultAutoCmode use default_auto_cmode with a 1080p no-config
   * fallback; any other value uses default_show_auto_cmode with a 720p fallback.
   */
  private int showMode;

  public int statHits;
  public int statMisses;
  public int statSwitches;
  public double bandwidthFactor;
  public long lastUpdateTime;
  public long lastSwitchTime;
  public Hls hlsPlayer;

  /**
   * Static, so decoder types set through one instance are seen by all instances; keys are
   * "decoder-" plus the play id.
   */
  private static HashMap<String, Integer> decoderMap = new HashMap<>();

  /**
   * Maps a cmode string to a bandwidth; getBandwidth reads a missing key as 0.
   */
  private HashMap<String, Long> bandwidthMap;

  private Listener listener;

  public interface Listener {
    void onModeChanged(int sourceId, CMode oldCmode, CMode newCmode, List<CMode> availableCmodes);
  }

  public AutoCmodeManager() {
    statHits = 0;
    statMisses = 0;
    statSwitches = 0;
    bandwidthFactor = 0.9;
    lastUpdateTime = 0;
    lastSwitchTime = 0;
    hlsPlayer = null;
    showMode = 2;
    bandwidthMap = new HashMap<>();
  }

  public void setListener(Listener listener) {
    synchronized (lock) {
      this.listener = listener;
    }
  }

  /**
   * Replaces the list unconditionally, unlike updateCmodes, clears locked and leaves the current
   * mode as is. The listener fires only when the list has a non-null entry, but the Hls levels are
   * pushed either way.
   */
  public void setCmodes(int sourceId, List<CMode> cmodes) {
    synchronized (lock) {
      this.sourceId = sourceId;
      this.cmodes = cmodes;
      this.locked = false;

      if (this.cmodes != null && this.cmodes.size() > 0) {
        // Collections.sort reorders the caller's own list.
        Collections.sort(this.cmodes, new PixelDescComparator());
      }

      levelsReady = false;
      List<CMode> filteredCmodes = getCmodes();
      if (filteredCmodes != null && filteredCmodes.size() > 0) {
        levelsReady = true;
        notifyListener();
      }
      updateHlsLevels();
    }
  }

  /**
   * Returns false when locked, or when the same source sends the same elements again. Otherwise it
   * stores the list, re-snaps the current mode to the nearest pixel, syncs the player and
   * notifies. Example: current 720 with a new list 1080,540,360 gives 540, a difference of 180
   * against 360 for 1080.
   */
  public boolean updateCmodes(int sourceId, List<CMode> cmodes) {
    synchronized (lock) {
      if (this.locked)
        return false;

      if (cmodes != null && cmodes.size() > 0) {
        // Sorted before the comparison and before storing, so the stored list keeps
        // pixel-descending order.
        Collections.sort(cmodes, new PixelDescComparator());
      }

      if (this.cmodes != null && cmodes != null
              && this.sourceId == sourceId
              && CollectionUtils.haveSameElements(this.cmodes, cmodes)) {
        //所有分辨率都一样则不用再重复设置
        return false;
      }

      this.sourceId = sourceId;
      this.cmodes = cmodes;

      if (this.cmodes != null && this.cmodes.size() > 0) {
        // 本来已经准备好了 并且 之前已经选中了cmode，则把新的分辨率的以最小差值能选到的cmode赋给currentCmode
        if (levelsReady && currentCmode != null && currentCmode.pixel > 0) {
          CMode selectCmode = findClosestCmode(currentCmode.pixel);
          if(selectCmode != null){
            switchCmode(selectCmode);
          }
        }
      }

      updateHlsLevels();
      updateCurrentLevelIndex();
      notifyListener();
    }
    return true;
  }

  /**
   * Runs without the lock. The pixel is persisted even for AUTO, whose pixel from createAutoMode
   * is 0, and getUserResolution treats 0 as no choice. Picking AUTO therefore clears the user
   * choice for hasUserResolution, while picking a real mode stores its pixel and switches to it.
   */
  public void setUserCmode(CMode cmode) {
    if (cmode != null) {
      PrefsProvider.getLiveRoomPrefs().put(AppInitHelper.getContext(), "STREAM_USER_CUSTOM_RESOLUTION", Integer.valueOf(cmode.pixel));
      if (!"AUTO".equalsIgnoreCase(cmode.name)) {
        //自动模式不切换cmode
        switchCmode(cmode);
      }
    }
  }

  /**
   * Sets the current mode to getHighestCmode directly, with no clone and no statistics call. That
   * value is null unless more than one mode is listed.
   */
  public void resetUserCmode() {
    synchronized (lock) {
      PrefsProvider.getLiveRoomPrefs().removeKey(AppInitHelper.getContext(), "STREAM_USER_CUSTOM_RESOLUTION");
      currentCmode = getHighestCmode();
      updateCurrentLevelIndex();
    }
  }

  /**
   * Statistics receive the old and new mode before the replacement. A null argument clears the
   * current mode. The stored clone is then looked up in the raw list to move the player's level
   * index.
   */
  public void switchCmode(CMode cmode) {
    synchronized (lock) {
      ModeTimeStatistics.onModeChanged(this.currentCmode, cmode);
      currentCmode = null;
      if (cmode != null) {
        currentCmode = cmode.cloneCMode();
      }
      updateCurrentLevelIndex();
    }
  }

  /**
   * Blocks later updateCmodes lists until setCmodes is called again, then notifies.
   */
  public void switchToRawCmode() {
    synchronized (lock) {
      switchCmode(getRawCmode());
      this.locked = true;
      notifyListener();
    }
  }

  public void setShowMode(int mode) {
    this.showMode = mode;
  }

  /**
   * Runs without the lock; with a player attached, each mode's bitrate is rewritten from the new
   * map at once.
   */
  public void setBandwidthMap(HashMap<String, Long> bandwidthMap) {
    this.bandwidthMap = bandwidthMap;
    updateHlsLevels();
  }

  /**
   * Pushes both the levels and the current index, so a player attached late catches up with state
   * set earlier.
   */
  public void setHlsPlayer(Hls hlsPlayer) {
    this.hlsPlayer = hlsPlayer;
    updateHlsLevels();
    updateCurrentLevelIndex();
  }

  /**
   * Switches to the closest lower cmode; with none lower the current one stays.
   */
  public void downgradeCmode() {
    CMode lower = findDowngradeCmode();
    if (lower != null) {
      switchCmode(lower);
    }
  }

  // 找比当前分辨率低的最接近的cmode，不低于配置的最小分辨率
  public CMode findDowngradeCmode() {
    // Searches the mobile-filtered list. Example: modes 1080,720,540,360 with current 720 and
    // auto_cmode_min_pixel 480 leave only 540, which is returned. Without config the minimum is 0.
    // Returns null with no current mode or at most one filtered mode.
    synchronized (lock) {
      CMode preferCmode = null;
      AutoCmodeConfig autoCmodeConfig = RemoteConfig.getInstance().getAutoCmodeConfig();
      int minPixel = 0;
      if (autoCmodeConfig != null) {
        minPixel = autoCmodeConfig.auto_cmode_min_pixel;
      }
      List<CMode> filteredCmodes = filterCmodes(true);
      if (filteredCmodes.size() <= 1 || currentCmode == null) {
        return preferCmode;
      }
      for (CMode cmode : filteredCmodes) {
        if (cmode.pixel < currentCmode.pixel && cmode.pixel >= minPixel) {
          if (preferCmode == null || cmode.pixel > preferCmode.pixel) {
            preferCmode = cmode;
          }
        }
      }
      return preferCmode;
    }
  }

  // 找比当前分辨率高的最接近的cmode，不超过配置的最大分辨率
  public CMode findUpgradeCmode() {
    // Mirror of the downgrade search: among filtered modes above the current pixel and no higher
    // than auto_cmode_max_pixel, the smallest wins. Example: current 540 in 1080,720,540,360 with
    // a maximum of 1080 gives 720. Without config there is no upper bound.
    synchronized (lock) {
      CMode preferCmode = null;
      AutoCmodeConfig autoCmodeConfig = RemoteConfig.getInstance().getAutoCmodeConfig();
      int maxPixel = Integer.MAX_VALUE;
      if (autoCmodeConfig != null) {
        maxPixel = autoCmodeConfig.auto_cmode_max_pixel;
      }
      List<CMode> filteredCmodes = filterCmodes(true);
      if (filteredCmodes.size() <= 1 || currentCmode == null) {
        return preferCmode;
      }
      for (CMode cmode : filteredCmodes) {
        if (cmode.pixel > currentCmode.pixel && cmode.pixel <= maxPixel) {
          if (preferCmode == null || cmode.pixel < preferCmode.pixel) {
            preferCmode = cmode;
          }
        }
      }
      return preferCmode;
    }
  }

  /**
   * Uses the unfiltered list, so mobile restrictions do not apply. Only a strictly smaller
   * difference replaces the pick, so ties keep the earlier entry. In pixel-descending order a
   * target of 540 between 720 and 360 gives 720. Returns the list element itself, not a copy.
   */
  public CMode findClosestCmode(int pixel) {
    synchronized (lock) {
      CMode preferCmode = null;
      List<CMode> cmodesCopy = getCmodes();
      if (cmodesCopy != null && cmodesCopy.size() > 0) {
        int minSub = 0;
        for (CMode cmode : cmodesCopy) {
          int sub = Math.abs(cmode.pixel - pixel);
          if (preferCmode == null) {
            preferCmode = cmode;
            minSub = sub;
          }
          //取和当前分辨率最接近的
          if (sub < minSub) {
            preferCmode = cmode;
            minSub = sub;
          }
        }
      }
      return preferCmode;
    }
  }

  // 返回第一个带宽低于给定值的cmode
  public CMode findBandwidthCmode(double fps) {
    // Returns the first filtered mode, in list order, whose known bandwidth is non-zero and below
    // the argument; modes with no map entry read 0 and are skipped. Returns null when at most one
    // mode passes the filter or none qualifies.
    synchronized (lock) {
      List<CMode> filteredCmodes = filterCmodes(true);
      if (filteredCmodes.size() <= 1)
        return null;
      for (CMode cmode : filteredCmodes) {
        long bandwidth = getBandwidth(cmode.cmode);
        if (bandwidth != 0 && bandwidth < fps) {
          Logger.debug("devtest", "findBandwidthAdaptCMode2，findCMode:" + cmode.cmode);
          return cmode;
        }
      }
      return null;
    }
  }

  /**
   * A fresh list of the non-null stored modes with no network filtering; its elements are the
   * stored objects themselves.
   */
  public List<CMode> getCmodes() {
    return filterCmodes(false);
  }

  /**
   * 获取用户选定的分辨率对应的码率，如果没有对应分辨率，则从默认的分辨率中根据设备信息自动选择一个
   */
  public CMode getPreferredCmode() {
    // A stored resolution of 0, or an empty list that gives no closest match, falls through to the
    // device and config default.
    synchronized (lock) {
      CMode preferCmode = null;
      int userRes = getUserResolution();
      if (userRes > 0) {
        preferCmode = findClosestCmode(userRes);
      }
      if (preferCmode == null) {
        preferCmode = computeDefaultAutoCmode();
      }
      return preferCmode;
    }
  }

  public int getShowMode() {
    return this.showMode;
  }

  /**
   * Null unless more than one mode is listed; otherwise returns the last entry of the sorted,
   * null-free list.
   */
  public CMode getHighestCmode() {
    synchronized (lock) {
      List<CMode> cmodeList = getCmodes();
      return (cmodeList != null && cmodeList.size() > 1) ? cmodeList.get(cmodeList.size() - 1) : null;
    }
  }

  /**
   * Always builds a fresh object and never looks in the list. With no default_raw_cmode in the
   * config, it falls back to a 720-pixel "raw" mode.
   */
  public CMode getRawCmode() {
    CMode rawCmode = new CMode();
    AutoCmodeConfig autoCmodeConfig = RemoteConfig.getInstance().getAutoCmodeConfig();
    if (autoCmodeConfig != null && autoCmodeConfig.default_raw_cmode != null) {
      rawCmode.name = autoCmodeConfig.default_raw_cmode.name;
      rawCmode.cmode = autoCmodeConfig.default_raw_cmode.cmode;
      rawCmode.pixel = autoCmodeConfig.default_raw_cmode.pixel;
      rawCmode.mobile_net_support = autoCmodeConfig.default_raw_cmode.mobile_net_support;
    } else {
      rawCmode.name = "720p";
      rawCmode.cmode = "raw";
      rawCmode.pixel = 720;
      rawCmode.mobile_net_support = 1;
    }
    return rawCmode;
  }

  /**
   * Needs CPU max frequency divided by 1000 (kHz to MHz) and available memory divided by 1024*1024
   * to reach auto_cmode_min_cpu and auto_cmode_min_memory. On mobile data with mobile_net_toggle
   * 1, the low mode is used even on strong hardware. Example: 1,800,000 kHz gives 1800, below a
   * minimum of 2000, so default_auto_low_cmode (or 540p) is chosen.
   */
  public CMode computeDefaultAutoCmode() {
    CMode autoCmode = new CMode();

    //优先显示服务器下发的cmode名称
    AutoCmodeConfig autoCmodeConfig = RemoteConfig.getInstance().getAutoCmodeConfig();

    int freQ = DevicePerformance.getCpuMaxFreqKhz() / 1000;
    int memory = (int) (MemoryUtils.getAvailableMemory(AppInitHelper.getContext()) / (1024 * 1024));
    boolean isMobile = CommonUtils.isMobileDataConnected(AppInitHelper.getContext());

    if (this.showMode == 2) {
      if (autoCmodeConfig != null && autoCmodeConfig.default_auto_cmode != null) {
        if (!(freQ < autoCmodeConfig.auto_cmode_min_cpu || memory < autoCmodeConfig.auto_cmode_min_memory)) {
          //cpu和内存满足条件,但是不满足移动网络支持的，也要转成低码率
          if (!isMobile || autoCmodeConfig.mobile_net_toggle != 1) {
            autoCmode.name = autoCmodeConfig.default_auto_cmode.name;
            autoCmode.cmode = autoCmodeConfig.default_auto_cmode.cmode;
            autoCmode.pixel = autoCmodeConfig.default_auto_cmode.pixel;
            autoCmode.mobile_net_support = autoCmodeConfig.default_auto_cmode.mobile_net_support;
          } else {
            autoCmode.name = autoCmodeConfig.default_auto_low_cmode != null ? autoCmodeConfig.default_auto_low_cmode.name : "540p";
            autoCmode.cmode = autoCmodeConfig.default_auto_low_cmode != null ? autoCmodeConfig.default_auto_low_cmode.cmode : "540p";
            autoCmode.pixel = autoCmodeConfig.default_auto_low_cmode != null ? autoCmodeConfig.default_auto_low_cmode.pixel : 540;
            autoCmode.mobile_net_support = autoCmodeConfig.default_auto_low_cmode != null ? autoCmodeConfig.default_auto_low_cmode.mobile_net_support : 1;
          }
        } else {
          //不满足条件，给出最低自动模式的码率
          autoCmode.name = autoCmodeConfig.default_auto_low_cmode != null ? autoCmodeConfig.default_auto_low_cmode.name : "540p";
          autoCmode.cmode = autoCmodeConfig.default_auto_low_cmode != null ? autoCmodeConfig.default_auto_low_cmode.cmode : "540p";
          autoCmode.pixel = autoCmodeConfig.default_auto_low_cmode != null ? autoCmodeConfig.default_auto_low_cmode.pixel : 540;
          autoCmode.mobile_net_support = autoCmodeConfig.default_auto_low_cmode != null ? autoCmodeConfig.default_auto_low_cmode.mobile_net_support : 1;
        }
      } else {
        //如果服务器没下发，根据网络情况给出分辨率
        if (isMobile) {
          autoCmode.name = "540p";
          autoCmode.cmode = "540p";
          autoCmode.pixel = 540;
          autoCmode.mobile_net_support = 1;
        } else {
          autoCmode.name = "1080p";
          autoCmode.cmode = "raw";
          autoCmode.pixel = 1080;
          autoCmode.mobile_net_support = 1;
        }
      }
    } else {
      if (autoCmodeConfig != null && autoCmodeConfig.default_show_auto_cmode != null) {
        if (!(freQ < autoCmodeConfig.auto_cmode_min_cpu || memory < autoCmodeConfig.auto_cmode_min_memory)) {
          //cpu和内存满足条件,但是不满足移动网络支持的，也要转成低码率
          if (!isMobile || autoCmodeConfig.mobile_net_toggle != 1) {
            autoCmode.name = autoCmodeConfig.default_show_auto_cmode.name;
            autoCmode.cmode = autoCmodeConfig.default_show_auto_cmode.cmode;
            autoCmode.pixel = autoCmodeConfig.default_show_auto_cmode.pixel;
            autoCmode.mobile_net_support = autoCmodeConfig.default_show_auto_cmode.mobile_net_support;
          } else {
            autoCmode.name = autoCmodeConfig.default_auto_low_cmode != null ? autoCmodeConfig.default_auto_low_cmode.name : "540p";
            autoCmode.cmode = autoCmodeConfig.default_auto_low_cmode != null ? autoCmodeConfig.default_auto_low_cmode.cmode : "540p";
            autoCmode.pixel = autoCmodeConfig.default_auto_low_cmode != null ? autoCmodeConfig.default_auto_low_cmode.pixel : 540;
            autoCmode.mobile_net_support = autoCmodeConfig.default_auto_low_cmode != null ? autoCmodeConfig.default_auto_low_cmode.mobile_net_support : 1;
          }
        } else {
          //不满足硬件条件，找服务器下发的最低自动显示码率,没有下发的默认540
          autoCmode.name = autoCmodeConfig.default_auto_low_cmode != null ? autoCmodeConfig.default_auto_low_cmode.name : "540p";
          autoCmode.cmode = autoCmodeConfig.default_auto_low_cmode != null ? autoCmodeConfig.default_auto_low_cmode.cmode : "540p";
          autoCmode.pixel = autoCmodeConfig.default_auto_low_cmode != null ? autoCmodeConfig.default_auto_low_cmode.pixel : 540;
          autoCmode.mobile_net_support = autoCmodeConfig.default_auto_low_cmode != null ? autoCmodeConfig.default_auto_low_cmode.mobile_net_support : 1;
        }
      } else {
        //服务器没有下发自动显示码率，且移动网，直接给低分辨率
        if (isMobile) {
          autoCmode.name = "540p";
          autoCmode.cmode = "540p";
          autoCmode.pixel = 540;
          autoCmode.mobile_net_support = 1;
        } else {
          autoCmode.name = "720p";
          autoCmode.cmode = "raw";
          autoCmode.pixel = 720;
          autoCmode.mobile_net_support = 1;
        }
      }
    }

    // When any mode is listed, the built mode is replaced by a clone of the nearest listed one, so
    // the result matches a list entry. With an empty list, the built mode is returned unchanged.
    synchronized (lock) {
      List<CMode> cmodesCopy = getCmodes();
      if (cmodesCopy != null && cmodesCopy.size() > 0) {
        CMode closest = findClosestCmode(autoCmode.pixel);
        if (closest != null) {
          autoCmode = closest.cloneCMode();
        }
      }
    }

    return autoCmode;
  }

  /**
   * A missing config counts as enabled, for upgrade here and for downgrade below.
   */
  public boolean isAutoUpgradeEnabled() {
    synchronized (lock) {
      AutoCmodeConfig autoCmodeConfig = RemoteConfig.getInstance().getAutoCmodeConfig();
      return autoCmodeConfig == null || autoCmodeConfig.auto_upgrade_toggle == 1;
    }
  }

  public boolean isAutoDowngradeEnabled() {
    synchronized (lock) {
      AutoCmodeConfig autoCmodeConfig = RemoteConfig.getInstance().getAutoCmodeConfig();
      return autoCmodeConfig == null || autoCmodeConfig.auto_downgrade_toggle == 1;
    }
  }

  /**
   * Reads the pixel stored by setUserCmode; the default 0 means no choice.
   */
  public int getUserResolution() {
    return (Integer) PrefsProvider.getLiveRoomPrefs().get(AppInitHelper.getContext(), "STREAM_USER_CUSTOM_RESOLUTION", Integer.valueOf(0));
  }

  public Boolean hasUserResolution() {
    return getUserResolution() > 0;
  }

  public boolean hasCmodes() {
    synchronized (lock) {
      List<CMode> filteredCmodes = getCmodes();
      if (filteredCmodes != null && filteredCmodes.size() > 0) {
        return true;
      }
      return false;
    }
  }

  public boolean isLevelsReady() {
    synchronized (lock) {
      return levelsReady;
    }
  }

  /**
   * Auto mode needs at least one toggle on and no stored resolution above 0.
   */
  public boolean isAutoMode() {
    synchronized (lock) {
      return (isAutoUpgradeEnabled() || isAutoDowngradeEnabled()) && !hasUserResolution();
    }
  }

  /**
   * Unlike getBandwidth, this handles a null map.
   */
  public boolean hasBandwidthData() {
    return bandwidthMap != null && !bandwidthMap.isEmpty();
  }

  /**
   * contains compares the stored clone against the list entries with equals.
   */
  public boolean isCurrentListed() {
    synchronized (lock) {
      CMode cmode = getCurrentCmode();
      List<CMode> cmodesCopy = getCmodes();
      if (cmode != null && cmodesCopy != null && cmodesCopy.size() > 0) {
        return cmodesCopy.contains(cmode);
      }
      return false;
    }
  }

  /**
   * Runs without the lock. True when the current mode's cmode string differs from that of
   * getHighestCmode. False with fewer than two raw entries, no current mode or an empty cmode
   * string.
   */
  public boolean isBelowTop() {
    if (cmodes == null || cmodes.size() <= 1)
      return false;
    CMode highestCMode = getHighestCmode();
    if (currentCmode != null
            && highestCMode != null
            && CommonUtils.isNotEmpty(currentCmode.cmode)
            && !currentCmode.cmode.equals(highestCMode.cmode)) {
      return true;
    }
    return false;
  }

  /**
   * Indexes the raw list, nulls included, without the lock; an out-of-range index throws from
   * List.get.
   */
  public CMode getCmodeAt(int i) {
    if (cmodes != null) {
      return cmodes.get(i);
    }
    return null;
  }

  public CMode getCurrentCmode() {
    synchronized (lock) {
      return currentCmode;
    }
  }

  /**
   * Runs without the lock. The AUTO entry goes first when either toggle is on, but it is cleared
   * again when no modes are listed. The result is therefore empty, all modes, or AUTO followed by
   * all modes.
   */
  public List<CMode> getSelectableCmodes() {
    List<CMode> availableCmodes = new ArrayList<>();
    //开启自动升降级时加入自动选项
    if (isAutoUpgradeEnabled() || isAutoDowngradeEnabled()) {
      CMode cMode = createAutoMode();
      availableCmodes.add(cMode);
    }
    List<CMode> cmodesCopy = getCmodes();
    if (cmodesCopy != null && cmodesCopy.size() > 0) {
      availableCmodes.addAll(cmodesCopy);
    } else {
      availableCmodes.clear();
    }
    return availableCmodes;
  }

  /**
   * A fresh AUTO entry in auto mode, otherwise the current mode, which may be null.
   */
  public CMode getDisplayedCmode() {
    synchronized (lock) {
      return (isAutoMode()) ? createAutoMode() : getCurrentCmode();
    }
  }

  /**
   * Pixel 0 is what setUserCmode stores for AUTO, and what the pixel > 0 check in updateCmodes
   * skips.
   */
  private CMode createAutoMode() {
    CMode autoCmode = new CMode();
    autoCmode.name = "AUTO";
    autoCmode.cmode = "AUTO".toLowerCase();
    autoCmode.pixel = 0;
    autoCmode.mobile_net_support = 1;
    return autoCmode;
  }

  //把带宽写入各cmode的bitrate并同步给Hls
  private void updateHlsLevels() {
    // Runs only once both a player and a list exist. The whole raw list is pushed, so level
    // positions match the indices that updateCurrentLevelIndex finds in cmodes.
    if (hlsPlayer != null && cmodes != null) {
      Hls.Level[] mPlayerLevels = new Hls.Level[cmodes.size()];
      for (CMode cMode : cmodes) {
        // Overwrites bitrate on the shared CMode objects; modes missing from the map get 0.
        cMode.bitrate = getBandwidth(cMode.cmode);
      }
      hlsPlayer.updateLevels(cmodes.toArray(mPlayerLevels));
    }
  }

  /**
   * indexOf compares with equals against the raw list; when the mode is not found (-1), the player
   * keeps its previous index.
   */
  private void updateCurrentLevelIndex() {
    if (hlsPlayer != null && cmodes != null) {
      CMode curCmode = getCurrentCmode();
      int levelIndex = cmodes.indexOf(curCmode);
      if (levelIndex >= 0) {
        hlsPlayer.updateCurrLevelIndex(levelIndex);
      }
    }
  }

  /**
   * Returns 0 for a play id that was never set.
   */
  public int getDecoderType(int playId) {
    String keyStr = "decoder-" + playId;
    if (decoderMap.containsKey(keyStr)) {
      return decoderMap.get(keyStr);
    }
    return 0;
  }

  public void setDecoderType(int playId, int decoderType) {
    String keyStr = "decoder-" + playId;
    decoderMap.put(keyStr, decoderType);
  }

  public long getBandwidth(String currcmode) {
    if (bandwidthMap.containsKey(currcmode)) {
      return bandwidthMap.get(currcmode);
    }
    return 0L;
  }

  /**
   * Always drops null entries. With noLimit true, on mobile data and with the config's
   * mobile_net_toggle at 1, it keeps only modes whose mobile_net_support is 1. Returns a new list,
   * empty when nothing is stored.
   */
  private List<CMode> filterCmodes(boolean noLimit) {
    List<CMode> filteredCmodes = new ArrayList<>();
    if (cmodes != null && cmodes.size() > 0) {
      boolean studioNetEnabled = false;
      boolean isMobile = false;
      if (noLimit) {
        AutoCmodeConfig autoCmodeConfig = RemoteConfig.getInstance().getAutoCmodeConfig();
        studioNetEnabled = autoCmodeConfig != null && autoCmodeConfig.mobile_net_toggle == 1;
        isMobile = CommonUtils.isMobileDataConnected(AppInitHelper.getContext());
      }
      for (CMode cmode : cmodes) {
        if (cmode == null) {
          continue;
        }
        if (isMobile && studioNetEnabled) {
          //移动网下只保留支持移动网的cmode
          if (cmode.mobile_net_support == 1) {
            filteredCmodes.add(cmode);
          }
        } else {
          filteredCmodes.add(cmode);
        }
      }
    }
    return filteredCmodes;
  }

  /**
   * The listener is called while the lock is held. Its second argument is the displayed mode (AUTO
   * in auto mode), the third the current mode, then the selectable list.
   */
  private void notifyListener() {
    synchronized (lock) {
      if (listener != null)
        listener.onModeChanged(sourceId, getDisplayedCmode(), getCurrentCmode(), getSelectableCmodes());
    }
  }

  ////////////////////////////////////////////////////////////////////////////////////////////////
  //
  // Inner classes
  //
  ////////////////////////////////////////////////////////////////////////////////////////////////

  // 按pixel降序排序
  private class PixelDescComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
      CMode cmode1 = (CMode) o1;
      CMode cmode2 = (CMode) o2;
      // A null on either side compares as equal.
      if (cmode1 == null || cmode2 == null) {
        return 0;
      } else {
        // A larger pixel returns -1, so sorting puts the highest pixel first.
        return cmode1.pixel > cmode2.pixel ? -1 : 1;
      }
    }
  }
}
