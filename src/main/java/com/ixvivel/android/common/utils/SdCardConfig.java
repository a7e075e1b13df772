/*
 * Keeps string key/value settings in a Properties object backed by sd_card_config.txt under the
 * app's config-cache directory. putConfigValue loads the file into memory on first use, sets the
 * value, and queues at most one ConfigSaveTask on the IO pool. That task calls saveToFile and then
 * clears saveScheduled, so puts made while a save is pending share one write. clearConfig drops
 * the in-memory copy and deletes the file.
 */
package com.ixvivel.android.common.utils;

import app.download.ThreadPools;

import com.pribevel.common.utils.StorageUtils;
import com.ixvivel.android.common.helper.AppHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public class SdCardConfig {
    private static Properties props;
    /**
     * Package-visible so ConfigSaveTask can reset it after writing.
     */
    static boolean saveScheduled = false;

    public static void clearConfig() {
        if (props != null) {
            props.clear();
            props = null;
        }

        File file = new File(getConfigFilePath());
        if (file.exists()) {
            file.delete();
        }
    }

    private static String getConfigFilePath() {
        File cacheDir = StorageUtils.getCacheDirectory(AppHelper.AppInitHelper.getContext(), true);
        return new File(cacheDir, "config-cache").getAbsolutePath() + "/sd_card_config.txt";
    }

    public static void putConfigValue(String key, String value) {
        // Lazy load: a missing file or a failed load leaves newProps empty or partly filled, and
        // that becomes the in-memory state.
        if (props == null) {
            Properties newProps = new Properties();
            File file = new File(getConfigFilePath());
            if (file.exists() && file.isFile()) {
                FileInputStream fileInputStream = null;
                try {
                    fileInputStream = new FileInputStream(file);
                    newProps.load(fileInputStream);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (fileInputStream != null) {
                            fileInputStream.close();
                        }
                    } catch (Throwable ignore) {
                    }
                }
            }
            props = newProps;
        }

        if (props != null) {
            props.setProperty(key, value);

            // Example: three puts made before the task runs schedule one task, which writes all
            // three values.
            if (!saveScheduled) {
                saveScheduled = true;
                ThreadPools.getIoPool().execute(new ConfigSaveTask());
            }
        }

    }

    static void saveToFile() {
        String filePath = getConfigFilePath();
        File file = new File(filePath);
        if (!file.exists()) {
            File parentFile = file.getParentFile();
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
        } else {
            // The old file is deleted and rewritten from the whole property set rather than
            // merged.
            file.delete();
        }

        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            props.store(fileOutputStream, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (Throwable ignore) {
            }
        }
    }

}
