/*
 * Tracks which platform-and-method combinations the user has already clicked, so that isClicked
 * can tell whether recharge tips still apply to one. Both lists use the same key, built by
 * appending the platform and method values one after the other. updatePlatforms fills the set of
 * combinations that want tips, and the constructor reads earlier clicks from a serialized file in
 * the app's files directory on the IO pool. recordClick adds a key and schedules a background
 * rewrite of that file. Changes to clickedKeys are guarded by the recorder's own monitor, and file
 * writes by saveLock.
 */
package com.ixvivel.android.modules.recharge;

import android.content.Context;

import com.ixvivel.android.common.helper.AppHelper;
import com.ixvivel.android.protocols.entity.TopupCoinBuyItems;

import app.util.common.AppUtils;
import app.download.ThreadPools;
import app.util.CommonUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class TopupClickRecorder {
    /**
     * Keys of platforms whose show_recharge_to_gid_tips flag is 1. updatePlatforms rebuilds this
     * list, and it is kept only in memory.
     */
    private ArrayList<String> clickedPlatforms = new ArrayList();
    /**
     * Keys already clicked. This list is replaced by the merged list once the file load finishes,
     * and a copy of it is written to disk.
     */
    private ArrayList<String> clickedKeys = new ArrayList();
    /**
     * A save sets this flag when it is queued and clears it just before writing, so a burst of
     * clicks queues one task at a time.
     */
    private boolean saving = false;
    /**
     * Keeps two queued saves from writing the file at the same time.
     */
    private final Object saveLock = new Object();

    public void updatePlatforms(TopupCoinBuyItems topupCoinBuyItems) {
        // A null or empty platform list leaves the earlier set untouched instead of clearing it.
        if (null != topupCoinBuyItems && null != topupCoinBuyItems.platforms && topupCoinBuyItems.platforms.size() > 0) {
            clickedPlatforms.clear();
            for (TopupCoinBuyItems.PlatformBean platform : topupCoinBuyItems.platforms) {
                if (platform.show_recharge_to_gid_tips == 1) {
                    // For example, platform "x" and method "y" give the key "xy". recordClick and
                    // isClicked build their keys the same way.
                    String key = AppUtils.newBuilderString("").append(platform.platform).append(platform.method).toString();
                    clickedPlatforms.add(key);
                }
            }
        }
    }

    public TopupClickRecorder() {
        // Loading runs off the calling thread, so clicks may arrive before it finishes; the block
        // below merges them in.
        Runnable r0 = () -> {
            Context context = AppHelper.getContext();
            if (null != context && null != context.getFilesDir()) {
                String filesDir = AppUtils.appendFilesPath(context, new StringBuilder(), "/TopupHasClickedList.txt");
                FileInputStream fis = null;
                ObjectInputStream ois = null;
                try {
                    fis = new FileInputStream(filesDir);
                    ois = new ObjectInputStream(fis);
                    // The file holds one serialized ArrayList of key strings, written by
                    // recordClick. A missing or unreadable file ends in the catch block, leaving
                    // clickedKeys as it was.
                    ArrayList<String> list = (ArrayList) ois.readObject();
                    if (null != list) {
                        // A loaded list is merged with keys clicked meanwhile. A null one is ignored.
                        synchronized (TopupClickRecorder.this) {
                            for (String k : clickedKeys) {
                                if (!list.contains(k)) {
                                    list.add(k);
                                }
                            }
                            clickedKeys = list;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Each stream is closed on its own and close errors are ignored, so a failure
                    // on one still lets the other close.
                    if (null != ois) {
                        try {
                            ois.close();
                        } catch (Throwable t) {
                        }
                    }
                    if (null != fis) {
                        try {
                            fis.close();
                        } catch (Throwable t) {
                        }
                    }
                }
            }
        };
        ThreadPools.getIoPool().execute(r0);
    }

    public void recordClick(TopupCoinBuyItems.TopupItemBean item) {
        if (null != item) {
            String key = AppUtils.newBuilderString("").append(item.platform).append(item.method).toString();
            // The unlocked contains check skips the lock for keys already known. The check is
            // repeated inside the lock because another thread may add the same key in between.
            if (CommonUtils.isNotEmpty(key) && !clickedKeys.contains(key)) {
                synchronized (this) {
                    if (!clickedKeys.contains(key)) {
                        clickedKeys.add(key);
                    }
                }
                // Only the first click since the last save started queues a task. Later clicks are
                // picked up by that task's snapshot.
                if (!saving) {
                    saving = true;
                    Runnable r0 = () -> {
                        synchronized (saveLock) {
                            ArrayList<String> snapshot;
                            synchronized (TopupClickRecorder.this) {
                                // The copy is taken under the recorder's monitor, so the write
                                // serializes a stable list while clicks keep adding to the live
                                // one.
                                snapshot = new ArrayList<>(clickedKeys);
                                // Reset before the write, so clicks made during it queue another save.
                                saving = false;
                            }
                            Context context = AppHelper.getContext();
                            if (null != context && null != context.getFilesDir()) {
                                String filesDir = AppUtils.appendFilesPath(context, new StringBuilder(), "/TopupHasClickedList.txt");
                                FileOutputStream fos = null;
                                ObjectOutputStream oos = null;
                                try {
                                    // Each save overwrites the whole file with the latest
                                    // snapshot.
                                    fos = new FileOutputStream(filesDir);
                                    oos = new ObjectOutputStream(fos);
                                    oos.writeObject(snapshot);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    if (null != oos) {
                                        try {
                                            oos.close();
                                        } catch (Throwable t) {
                                        }
                                    }
                                    if (null != fos) {
                                        try {
                                            fos.close();
                                        } catch (Throwable t) {
                                        }
                                    }
                                }
                            }
                        }
                    };
                    ThreadPools.getIoPool().execute(r0);
                }
            }
        }
    }

    // True when the platform wants the tips shown and has not been clicked yet
    public boolean isClicked(TopupCoinBuyItems.TopupItemBean item) {
        if (null != item) {
            String key = AppUtils.newBuilderString("").append(item.platform).append(item.method).toString();
            // For a key "xy" listed by updatePlatforms, this returns true until recordClick adds
            // "xy", and false after that.
            return CommonUtils.isNotEmpty(key) && clickedPlatforms.contains(key) && !clickedKeys.contains(key);
        }
        return false;
    }
}
