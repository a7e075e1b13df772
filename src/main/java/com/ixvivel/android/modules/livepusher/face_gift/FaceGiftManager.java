package com.ixvivel.android.modules.livepusher.face_gift;

/**
 * Keeps the face gift resources of a host's live ready: init re-checks the model and config paths
 * (the resources may have finished downloading since FaceGiftResManager was created), release
 * marks them unused once the face effects stop.
 */
public class FaceGiftManager {
    private boolean prepared;

    private FaceGiftManager() {
    }

    public static FaceGiftManager getInstance() {
        return Holder.instance;
    }

    public synchronized void init() {
        prepared = FaceGiftResManager.getInstance().prepareConfigPaths();
    }

    public synchronized void release() {
        prepared = false;
    }

    public synchronized boolean isPrepared() {
        return prepared;
    }

    private static class Holder {
        static final FaceGiftManager instance = new FaceGiftManager();
    }
}
