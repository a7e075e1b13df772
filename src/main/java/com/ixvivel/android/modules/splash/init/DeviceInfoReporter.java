/*
 * Collects a device snapshot on the IO pool. It covers total and free storage of the data
 * partition, total RAM from /proc/meminfo, free RAM from ActivityManager, a CPU frequency, a CPU
 * figure from two /proc/stat samples, emulator detection, the notification setting, the tablet
 * size class, cast support and screen density. Byte counts go through formatMemory as whole
 * megabytes. The values are written once to the error log and then sent through AppLogger.logSend,
 * and a per-instance flag allows a single pass.
 */
package com.ixvivel.android.modules.splash.init;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Environment;
import android.os.StatFs;

import androidx.core.app.NotificationManagerCompat;

import com.ixvivel.android.common.helper.device.DevicePerformance;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.common.utils.EmulatorDetectorHelper;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import app.analytics.AppLogger;
import app.download.ThreadPools;
import app.log.Logger;
import app.screencast.ScreenCastManager;
import app.util.CommonUtils;
import app.util.common.AppUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class DeviceInfoReporter {

    private boolean reported = false;

    public void reportDeviceInfo() {
        // 已上报过，忽略
        if (reported) {
            return;
        }
        // The flag is set before the server-info check, so after the first call, whether or not it
        // got past that check, every later call on this instance returns at once.
        reported = true;
        // 配置无效，忽略
        if (!DispatcherUrls.isServerInfoReady()) {
            return;
        }
        ThreadPools.getIoPool().execute(() -> {
            // ROM
            String totalRom = "";
            File path = Environment.getDataDirectory();
            StatFs statFs = new StatFs(path.getPath());
            long blockSize = statFs.getBlockSize();
            // Total bytes are block count times block size; for example, 1000000 blocks of 4096
            // bytes give 4096000000 bytes, reported as "3906".
            long sumSize = statFs.getBlockCount() * blockSize;
            totalRom = formatMemory(sumSize);

            // RAM
            String totalRam = "";
            long totalRamInLong = 0;
            Context context = AppInitHelper.getContext();
            try {
                FileReader fileReader = new FileReader("/proc/meminfo");
                BufferedReader bufferedReader = new BufferedReader(fileReader, 2 * 1024);
                String nextLine = bufferedReader.readLine();
                // Only the first line is read, and it must contain "MemTotal:"; otherwise indexOf
                // gives -1, substring throws, and the catch leaves RAM at 0, which formatMemory
                // turns into "".
                int beginIndex = nextLine.indexOf("MemTotal:");
                String subString = nextLine.substring(beginIndex);
                bufferedReader.close();
                // Strips every non-digit and scales kB to bytes; "MemTotal:  3882420 kB" gives
                // 3882420 * 1024 bytes, reported as "3791".
                totalRamInLong = Integer.parseInt(subString.replaceAll("\\D+", "")) * 1024L;
            } catch (Exception e) {
                e.printStackTrace();
                totalRamInLong = 0;
            }
            totalRam = formatMemory(totalRamInLong);

            // CPU max frequency
            int maxFrequency = DevicePerformance.getCpuMaxFreqKhz();
            // Integer division by 1000, so 2400000 becomes "2400" and any value below 1000 becomes
            // "0".
            String totalCpu = String.valueOf(maxFrequency / 1000);

            // Rom left size
            String leftRom = "";
            File internalDir = Environment.getDataDirectory();
            StatFs stat = new StatFs(internalDir.getPath());
            long leftBlocks = stat.getAvailableBlocks();
            long leftRomInLong = leftBlocks * stat.getBlockSize();
            leftRom = formatMemory(leftRomInLong);

            // Ram left size
            String leftRam = "";
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            long ramLeft = mi.availMem;
            leftRam = formatMemory(ramLeft);

            // Calculate current CPU idle share from two /proc/stat samples
            StringBuilder builder = new StringBuilder();
            int cpuUsedPercent;
            try {
                long totalCpuInt = 0;
                long freeCpuInt = 0;
                String[] usageInfo = null;
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/stat")), 1000);
                    String load = reader.readLine();
                    reader.close();
                    // The first /proc/stat line starts with "cpu" and two spaces, so a
                    // single-space split leaves an empty token at index 1. The counters start at
                    // index 2, and index 5 is the fourth counter, idle time.
                    usageInfo = load.split(" ");
                } catch (IOException exception) {
                    // an unreadable sample counts as missing
                }
                if (usageInfo != null && usageInfo.length > 5) {
                    freeCpuInt = CommonUtils.parseLongSafe(usageInfo[5]);
                    // The total is the sum of every counter on the line, idle included.
                    for (int i = 2; i < usageInfo.length; i++) {
                        totalCpuInt += CommonUtils.parseLongSafe(usageInfo[i]);
                    }
                }
                // The 360 ms gap separates the two snapshots whose differences give the figure; an
                // interrupt here is caught by the outer catch and yields 0.
                Thread.sleep(360L);
                usageInfo = null;
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/stat")), 1000);
                    String load = reader.readLine();
                    reader.close();
                    usageInfo = load.split(" ");
                } catch (IOException exception) {
                    // an unreadable sample counts as missing
                }
                long caltotalCpuInt = 0;
                long calfreeCpuInt = 0;
                if (usageInfo != null && usageInfo.length > 5) {
                    calfreeCpuInt = CommonUtils.parseLongSafe(usageInfo[5]);
                    for (int i = 2; i < usageInfo.length; i++) {
                        caltotalCpuInt += CommonUtils.parseLongSafe(usageInfo[i]);
                    }
                }
                boolean isInvalid = totalCpuInt <= 0 || freeCpuInt <= 0 || caltotalCpuInt <= 0 || calfreeCpuInt <= 0
                        || caltotalCpuInt <= totalCpuInt || calfreeCpuInt <= freeCpuInt;
                // The result is the idle delta as a percentage of the total delta. For example,
                // totals of 1000 then 1100 with idle of 600 then 670 give 100 * 70 / 100 = 70. A
                // missing or zero sample, or counters that did not grow, give 0.
                cpuUsedPercent = isInvalid ? 0 : (int) (100 * (calfreeCpuInt - freeCpuInt) / (caltotalCpuInt - totalCpuInt));
            } catch (Exception e) {
                cpuUsedPercent = 0;
            }
            String leftCpu = AppUtils.appendIntString(builder, cpuUsedPercent, "%");

            EmulatorDetectorHelper.DetectorResult emulatorResult = EmulatorDetectorHelper.detect(context);
            boolean isEmulator = emulatorResult != null && emulatorResult.isSimulator;
            String emulatorName = null;
            if (isEmulator) {
                // Only a detected emulator gets a name, made of path and simulator name joined by
                // "|"; otherwise null is sent.
                emulatorName = emulatorResult.path + "|" + emulatorResult.simulatorName;
            }
            // The tablet test below compares the size bits of screenLayout as numbers, so both
            // large and xlarge screens count as tablets.
            boolean isNotificationsOpen = NotificationManagerCompat.from(context).areNotificationsEnabled();
            // Is tablet
            boolean isTablet = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
            boolean supportMiracast = ScreenCastManager.isCastSupported();
            int densityDpi = context.getResources().getDisplayMetrics().densityDpi;

            StringBuilder logBuilder = AppUtils.newBuilderFive("bm_rom:", totalRom, " bm_ram:", totalRam, " bm_cpu:");
            AppUtils.appendFourStrings(logBuilder, totalCpu, " bm_avai_rom:", leftRom, " bm_avai_ram:");
            AppUtils.appendFourStrings(logBuilder, leftRam, " bm_avai_cpu:", leftCpu, " is_emulator:");
            Logger.error("StatisticsDeviceInfo", logBuilder.
                    append(isEmulator).append(" is_tablet:").append(isTablet).
                    append(" isNotificationsEnabled:").append(isNotificationsOpen).
                    append(" supportMiracast:").append(supportMiracast).
                    append(" densityDpi:").append(densityDpi).toString(), null);

            // Flags are sent as "1" or "0" strings and density as decimal text; emulatorName is
            // null unless an emulator was detected.
            AppLogger.logSend(AppInitHelper.getContext(), totalRom, totalRam, totalCpu, leftRom, leftRam, leftCpu,
                    isEmulator ? "1" : "0", emulatorName, isNotificationsOpen ? "1" : "0", isTablet ? "1" : "0",
                    supportMiracast ? "1" : "0", String.valueOf(densityDpi));
        });

    }

    private String formatMemory(long memorySize) {
        // Converts bytes to whole megabytes by integer division, so 1572864 bytes becomes "1", and
        // anything under 1048576, including 0, becomes "".
        String result = "";
        long mb = 1024 * 1024;
        if (memorySize >= mb) {
            result = memorySize / (mb) + "";
        }
        return result;
    }

}
