package com.ixvivel.android.common.utils;

import android.content.Context;
import android.os.Build;

import java.io.File;

/**
 * Tells an emulator from a device by the files emulators ship and the build fields they report.
 */
public class EmulatorDetectorHelper {

    /** Files that only an emulator has, each with the emulator it names. */
    private static final String[][] EMULATOR_FILES = {
            {"/dev/qemu_pipe", "qemu"},
            {"/dev/socket/qemud", "qemu"},
            {"/system/lib/libc_malloc_debug_qemu.so", "qemu"},
            {"/sys/qemu_trace", "qemu"},
            {"/system/bin/qemu-props", "qemu"},
            {"/dev/socket/genyd", "genymotion"},
            {"/dev/socket/baseband_genyd", "genymotion"},
            {"/system/bin/nox-prop", "nox"},
            {"/system/bin/ttVM-prop", "tiantian"},
            {"/system/bin/microvirt-prop", "memu"},
            {"/system/bin/androVM-prop", "androvm"},
    };

    public static class DetectorResult {
        public boolean isSimulator;
        /** the file or build field that gave it away */
        public String path;
        public String simulatorName;
    }

    /** Detects on the calling thread; the context is not needed for the checks made. */
    public static DetectorResult detect(Context context) {
        DetectorResult result = new DetectorResult();
        for (String[] file : EMULATOR_FILES) {
            if (new File(file[0]).exists()) {
                result.isSimulator = true;
                result.path = file[0];
                result.simulatorName = file[1];
                return result;
            }
        }
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String hardware = String.valueOf(Build.HARDWARE);
        if (fingerprint.startsWith("generic") || fingerprint.contains("emulator")
                || hardware.contains("goldfish") || hardware.contains("ranchu")) {
            result.isSimulator = true;
            result.path = "Build.FINGERPRINT/HARDWARE";
            result.simulatorName = hardware;
        }
        return result;
    }
}
