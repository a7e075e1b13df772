/*
 * Writes SdCardConfig's properties to disk, then clears the pending-save flag so the next put
 * schedules a new write.
 */
package com.ixvivel.android.common.utils;

final class ConfigSaveTask implements Runnable {

    @Override
    public void run() {
        SdCardConfig.saveToFile();
        SdCardConfig.saveScheduled = false;
    }

}
