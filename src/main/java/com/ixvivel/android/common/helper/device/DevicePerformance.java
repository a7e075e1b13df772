/*
 * Classifies device capability from total memory and maximum CPU frequency through several
 * independent checks, each with its own thresholds, defaults and cache. Thresholds come from
 * arguments in MB and MHz or from remote config, with 0 meaning a built-in default. They are
 * scaled to bytes and kHz before comparing. Every check gets frequency from getCpuMaxFreqKhz,
 * which re-reads when no value is held or the last read is over a minute old, and never returns
 * less than the highest value stored in prefs. Most checks cache only a passing result in a static
 * flag, so a failing device is evaluated again on each call, and they record a short reason string
 * read back through the getters.
 */
package com.ixvivel.android.common.helper.device;

import android.content.Context;
import android.os.PowerManager;

import com.pribevel.common.utils.DeviceInfo;
import com.pribevel.common.utils.MemoryUtils;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.helper.image.AppInitHelper;

import app.util.common.AppUtils;
import app.log.Logger;
import app.prefs.PrefsProvider;
import app.settings.RemoteConfig;

public class DevicePerformance {
  //估算的机型年份
  static private int deviceClass = 0;
  static private String levelReason = "";
  static private boolean capableCached = false;
  static private String rejectReason = "";
  static private int cpuMaxFreqKhz = 0;
  static private long cpuFreqReadTime = 0;
  static private boolean eligibleCached = false;
  static private String lowEndReason = "";
  static private String detailReason = ""; // 未通过时记录当前的具体数值，如 mem:xxx 或 cpu:xxx
  /**
   * -1 means not yet decided; isLowEnd stores 10 for low end and 11 for not low end.
   */
  static private int deviceLevelCached = -1;
  static private boolean memoryCheckCached;
  static private boolean highEndCached = false;

  public static void initDeviceClass(Context context){
    deviceClass = DeviceClassYear.getDeviceClassYear(context);
    Logger.error("Application", "DeviceClass: "+deviceClass, null);
  }

  /**
   * Get the max CPU frequency. The highest value seen so far is kept in local prefs.
   * @return The CPU max frequency in KHz or the cached value of it
   */
  public static int getCpuMaxFreqKhz() {
    if (cpuMaxFreqKhz == 0 ||
        System.currentTimeMillis() - cpuFreqReadTime > 60 * 1_000L // 1 min
    ) {
      cpuMaxFreqKhz = MemoryUtils.getCpuMaxFreqKhz();
      cpuFreqReadTime = System.currentTimeMillis();

      Context context = AppInitHelper.getContext();
      String key = "DEVICE_CPU_MAX_MAX_FREQ_KHZ";
      // If this read gives 1800000 kHz but prefs hold 2000000, the stored 2000000 is returned. A
      // higher read replaces the stored value instead.
      int localFreq = (int) PrefsProvider.getAppPrefs().get(context, key, 0);
      if (cpuMaxFreqKhz < localFreq) {
        cpuMaxFreqKhz = localFreq;
      } else if (cpuMaxFreqKhz > localFreq) {
        PrefsProvider.getAppPrefs().put(context, key, cpuMaxFreqKhz);
      }
    }
    return cpuMaxFreqKhz;
  }

  /**
   * @return 内存与 CPU 频率是否都达到要求
   */
  public static boolean isCapable(Context context, int memorySizeMb, int cpuFreqMHz) {
    if (capableCached) {
      return true;
    }

    // With arguments (0, 0) this requires 2000 MB, which is 2097152000 bytes, and 1500000 kHz.
    int MIN_MEMORY = memorySizeMb == 0 ? 2000 : memorySizeMb;
    int MIN_CPU_FREQ = cpuFreqMHz == 0 ? 1500 : cpuFreqMHz;

    long memSize = MemoryUtils.getTotalMemory(context);
    int cpuFreq = getCpuMaxFreqKhz();
    if (memSize < MIN_MEMORY * 1024L * 1024) {
      return false;
    }
    if (cpuFreq < MIN_CPU_FREQ * 1000) {
      return false;
    }
    capableCached = true;
    return true;
  }

  /**
   * @return 低端机: 默认 cpu<1.3g or mem<=1g
   */
  public static boolean isLowEnd(Context context) {
    // Unlike the other checks, both outcomes are cached here, so remote config values read after
    // the first call no longer matter.
    if (deviceLevelCached > 0) return deviceLevelCached == 10;//缓存逻辑

    int MIN_MEMORY = RemoteConfig.getInstance().getLowEndMinMemoryMb();
    int MIN_CPU_FREQ = RemoteConfig.getInstance().getLowEndMinCpuMhz();
    if (MIN_MEMORY == 0) MIN_MEMORY = 1024;
    if (MIN_CPU_FREQ == 0) MIN_CPU_FREQ = 1300;

    long memSize = MemoryUtils.getTotalMemory(context);
    if (memSize == -1){ //无法获取时按非低端机处理
      deviceLevelCached = 11;
      return false;
    }else if (memSize <=MIN_MEMORY * 1024L * 1024){//不超过最小内存
      deviceLevelCached = 10;
      levelReason = "memory";
      return true;
    }else if(memSize > 1536 * 1024 * 1024){ //大于1.5g
      deviceLevelCached = 11;
      return false;
    }else{
      int cpuFreq = getCpuMaxFreqKhz(); //cpu频率不足也算低端
      if(cpuFreq < MIN_CPU_FREQ * 1000){
        deviceLevelCached = 10;
        levelReason = "cpu";
        return true;
      }else{
        deviceLevelCached = 11;
        return false;
      }
    }
  }

  public static boolean isHighEnd(Context context) {
    //高端机：  memory >=800M AND cpu>=1.1g
    int MIN_MEMORY = 800;
    int MIN_CPU_FREQ = 1100000;//1.1g
    if (highEndCached) {
      return true;
    }
    highEndCached = false;

    // Below Lollipop the answer is false and is not cached.
    if (ScreenUtils.getSdkInt()<android.os.Build.VERSION_CODES.LOLLIPOP)
      return false;

    long memSize = MemoryUtils.getTotalMemory(context);
    int cpuFreq = getCpuMaxFreqKhz();
    if (memSize == -1) {//无法获取内存时只判断cpu
      if (cpuFreq < MIN_CPU_FREQ) {
        return false;//低端
      }
    } else {
      if (memSize < MIN_MEMORY * 1024 * 1024) {
        return false;//低端
      } else if (memSize >= MIN_MEMORY * 1024 * 1024) {
        if (cpuFreq < MIN_CPU_FREQ) {
          return false;//低端
        }
      }
    }
    highEndCached = true;
    return true;
  }

  /**
   * 黑名单机型直接不支持，其余按内存和 CPU 频率判断
   */
  public static boolean isDeviceSupported(Context context){
    // Brand and model come from the app context, while memory is read through the context
    // argument. Any listed brand and model substring combination is rejected before any
    // measurement.
    DeviceInfo deviceInfo = new DeviceInfo(AppInitHelper.getContext());
    String brand = deviceInfo.getBrand().toLowerCase();
    String model = deviceInfo.getModel().toLowerCase();
    boolean isBlackDevice = ("oppo".equals(brand) && model.contains("a33w"))
        || ("oppo".equals(brand) && model.contains("1201"))
        || ("vivo".equals(brand) && model.contains("y31"))
        || ("huawei".equals(brand) && model.contains("cun") && model.contains("u29"))
        || ("huawei".equals(brand) && model.contains("lua") && model.contains("u22"))
        || ("samsung".equals(brand) && model.contains("sm-j320"));

    if (!isBlackDevice){ //优先判断黑名单中的

      // Uses the same remote values as isLowEnd, but with defaults of 800 MB and 1000 MHz. Nothing
      // is cached, so each call measures again. A rejection overwrites detailReason with the
      // measured bytes or kHz.
      int minMemory = RemoteConfig.getInstance().getLowEndMinMemoryMb();
      int minCpuFreq = RemoteConfig.getInstance().getLowEndMinCpuMhz();
      if (minMemory == 0) minMemory = 800;
      if (minCpuFreq == 0) minCpuFreq = 1000;

      long memSize = MemoryUtils.getTotalMemory(context);
      if (memSize == -1){
        return true; // 未采集到按通过算
      }else if (memSize <= (minMemory * 1024L * 1024)){
        detailReason = AppUtils.concatLong("mem:",memSize);
        return false;
      }else{
        int cpuFreq = getCpuMaxFreqKhz();
        if(cpuFreq == 0 || cpuFreq == -1){ //0,-1为未获取到数据
          return true;
        }else if(cpuFreq <= (minCpuFreq * 1000)){ //cpu频率单位为KHz
          detailReason = AppUtils.concatStringInt("cpu:",cpuFreq);
          return false;
        }else{
          return true;
        }
      }
    }
    return false;
  }

  public static boolean isEligible(Context context, int memMB, int cpuFeqMHz) {
    if(eligibleCached) return true;

    // Defaults are 2048 MB and 1500 MHz. An unknown frequency passes without caching, so it is
    // checked again next time.
    int minMemSizeMB = memMB == 0 ? 2048 : memMB;
    int minCupFeqMHz = cpuFeqMHz == 0 ? 1500 : cpuFeqMHz;

    long memSize = MemoryUtils.getTotalMemory(context);

    int cpuFreq = getCpuMaxFreqKhz();

    // With memory unknown, a known frequency below the minimum fails. A sufficient one falls
    // through and caches the pass.
    if(memSize == -1){ //内存未采集到时只判断cpu
      if(cpuFreq != 0 &&cpuFreq != -1){ //0,-1为未获取到数据
        if(cpuFreq < (minCupFeqMHz * 1000)){
          lowEndReason = "cpu";
          return false;
        }
      }else{
        return true;
      }
    }else {
      if(memSize < (minMemSizeMB * 1024L * 1024)) {
        lowEndReason = "memory";
        return false;
      }else {
        if(cpuFreq == 0 || cpuFreq == -1){ //无法获取数值时代表通过
          return true;
        }else{
          if(cpuFreq < (minCupFeqMHz * 1000)){
            lowEndReason = "cpu";
            return false;
          }
        }
      }
    }
    eligibleCached = true;
    return true;
  }

  public static boolean isAcceptable(Context context, int memMB, int cpuFeqMHz) {
    if(memoryCheckCached) return true;
    memoryCheckCached = false;
    // Defaults are 512 MB and 1200 MHz. Unknown memory passes and is cached. Above 1536 MB the
    // frequency is never read. Between the minimum and 1536 MB it must reach the minimum; for
    // example, 1 GB with 1100000 kHz fails against 1200000.
    int minMemSizeMB = memMB == 0 ? 512 : memMB;
    int minCupFeqMHz = cpuFeqMHz == 0 ? 1200 : cpuFeqMHz;
    long memSize = MemoryUtils.getTotalMemory(context);

    if(memSize == -1){ //内存未采集到则判断为符合
      memoryCheckCached = true;
      return true;
    }else {
      if(memSize <= (minMemSizeMB * 1024L * 1024)) {
        return false;
      }else {
        if(memSize <= 1536 * 1024 * 1024 ){//不超过1536mb 需判断cpu
          int cpuFreq = getCpuMaxFreqKhz();
          if(cpuFreq < (minCupFeqMHz * 1000)){
            return false;
          }
        }
      }
    }
    memoryCheckCached = true;
    return true;
  }

  /** The system's battery saver is on. */
  public static boolean isPowerSaving(Context context) {
    // A null context or a missing power service gives false.
    PowerManager pm = context != null ? (PowerManager) context.getSystemService(Context.POWER_SERVICE) : null;
    return pm != null && pm.isPowerSaveMode();
  }

  public static boolean isModernDevice() {
    return deviceClass > 2013;//估算年份晚于2013
  }

  public static String getRejectReason() {
    return rejectReason;
  }

  public static String getDetailReason() {
    return detailReason;
  }

  public static String getLevelReason() {
    return levelReason;
  }

  public static String getLowEndReason() {
    return lowEndReason;
  }

  private static boolean cpuMemCheckCached = false;
  public static boolean isHighPerformance(Context context , int memMB, int cpuFeqMHz) {
    if(cpuMemCheckCached) return true;
    cpuMemCheckCached = false;

    // Defaults are 1500 MB and 1300 MHz. A frequency of 0 or less counts as unknown and passes,
    // and unknown memory passes without any CPU check.
    int minMemSizeMB = memMB == 0 ? 1500 : memMB;
    int minCupFeqMHz = cpuFeqMHz == 0 ? 1300 : cpuFeqMHz;

    long memSize = MemoryUtils.getTotalMemory(context);

    if(memSize == -1){ //内存未采集到则判断为符合，不做cpu检测了
      cpuMemCheckCached = true;
      return true;
    }
    if(memSize < (minMemSizeMB * 1024L * 1024)) {
      rejectReason = "memory";
      return false;
    }else {
      int cpuFreq = getCpuMaxFreqKhz();
      if (cpuFreq > 0 && cpuFreq < (minCupFeqMHz * 1000)){
        rejectReason = "cpu";
        return false;
      }
    }
    cpuMemCheckCached = true;
    return true;
  }

}
