package com.pribevel.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Debug;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * Memory and CPU facts of the device, in bytes and kHz. Values that cannot be read are 0 or "", the
 * total memory -1 (DevicePerformance's "unknown").
 */
public class MemoryUtils {

    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ActivityManager am = context != null ? (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE) : null;
        if (am != null) am.getMemoryInfo(info);
        return info;
    }

    /** Total RAM in bytes, or -1 when the system gives no figure. */
    public static long getTotalMemory(Context context) {
        long total = memoryInfo(context).totalMem;
        return total > 0 ? total : -1;
    }

    public static long getDeviceRam(Context context) {
        return getTotalMemory(context);
    }

    /** RAM available to apps, in bytes. */
    public static long getAvailableMemory(Context context) {
        return memoryInfo(context).availMem;
    }

    /** The memory this app uses (total PSS), in bytes. */
    public static long getMemoryUsage(Context context) {
        Debug.MemoryInfo info = new Debug.MemoryInfo();
        Debug.getMemoryInfo(info);
        return info.getTotalPss() * 1024L;
    }

    public static int getCpuCoreCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    /** The highest maximum frequency over the cores, in kHz. */
    public static int getCpuMaxFreqKhz() {
        int max = 0;
        for (int i = 0; i < getCpuCoreCount(); i++) {
            String value = readLine("/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq");
            try {
                max = Math.max(max, Integer.parseInt(value.trim()));
            } catch (NumberFormatException ignored) {
            }
        }
        return max;
    }

    public static long getCpuMaxFreq() {
        return getCpuMaxFreqKhz();
    }

    /** The processor's name from /proc/cpuinfo ("Hardware", else "model name"), else the board. */
    public static String getCpuName() {
        String name = cpuInfoField("Hardware");
        if (name.isEmpty()) name = cpuInfoField("model name");
        return name.isEmpty() ? Build.HARDWARE : name;
    }

    public static String getCpuInfo() {
        return getCpuName();
    }

    /** The primary ABI, e.g. "arm64-v8a". */
    public static String getCpuType() {
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    private static String cpuInfoField(String key) {
        File file = new File("/proc/cpuinfo");
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase(key)) return line.substring(colon + 1).trim();
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    private static String readLine(String path) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line = reader.readLine();
            return line != null ? line : "";
        } catch (Exception e) {
            return "";
        }
    }
}
