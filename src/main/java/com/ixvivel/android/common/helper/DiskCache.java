package com.ixvivel.android.common.helper;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A small key-value cache kept as one file a key in the app's cache folder. Objects are stored
 * with their expiry time; a text written with put(key, String) reads back as no object, which is
 * how callers clear an entry.
 */
public class DiskCache {

    private static DiskCache instance;

    private final CacheScanTask scanTask;

    private DiskCache(File directory) {
        directory.mkdirs();
        scanTask = new CacheScanTask(directory);
        new Thread(new FileScanTask(scanTask), "DiskCache-scan").start();
    }

    public static synchronized DiskCache getInstance(Context context) {
        if (instance == null) {
            instance = new DiskCache(new File(context.getCacheDir(), "DiskCache"));
        }
        return instance;
    }

    public static DiskCache get(Context context) {
        return getInstance(context);
    }

    private File file(String key) {
        return new File(scanTask.directory, String.valueOf(key.hashCode()));
    }

    /**
     * Stores the value for saveTime seconds; a saveTime of 0 or less keeps it until replaced.
     */
    public void put(String key, Serializable value, int saveTime) {
        long deadline = saveTime > 0 ? System.currentTimeMillis() + saveTime * 1000L : 0L;
        File file = file(key);
        long oldSize = file.length();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeLong(deadline);
            out.writeObject(value);
        } catch (IOException e) {
            file.delete();
        }
        scanTask.added(file);
        scanTask.totalSize.addAndGet(-oldSize);
    }

    public void put(String key, String value) {
        File file = file(key);
        long oldSize = file.length();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            file.delete();
        }
        scanTask.added(file);
        scanTask.totalSize.addAndGet(-oldSize);
    }

    /**
     * The stored object, or null when there is none, it has expired or the entry holds text.
     */
    public Object get(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            long deadline = in.readLong();
            if (deadline > 0 && System.currentTimeMillis() > deadline) {
                file.delete();
                return null;
            }
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    public Object getAsObject(String key) {
        return get(key);
    }

    /**
     * Totals of the cache folder: FileScanTask counts what is there at start, puts add to them.
     */
    static class CacheScanTask {
        final File directory;
        final Map<File, Long> fileTimes = Collections.synchronizedMap(new HashMap<>());
        final AtomicLong totalSize = new AtomicLong();
        final AtomicInteger fileCount = new AtomicInteger();

        CacheScanTask(File directory) {
            this.directory = directory;
        }

        static long fileSize(CacheScanTask owner, File file) {
            return file.length();
        }

        void added(File file) {
            if (fileTimes.put(file, file.lastModified()) == null) {
                fileCount.incrementAndGet();
            }
            totalSize.addAndGet(fileSize(this, file));
        }
    }
}
