/*
 * Runnable that sets up the cache's file paths and loads its show and game parameters before
 * marking it ready, then runs once and clears any task queued meanwhile.
 */
package com.ixvivel.android.modules.gamelive.golive;

class ResumeTask implements Runnable {
    private final StartLiveParamsCache owner;

    ResumeTask(StartLiveParamsCache owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.initFilePaths();
        owner.loadShowParamsFromFile();
        owner.loadGameParamsFromFile();
        owner.ready = true;
        // 执行就绪前挂起的任务
        if (owner.pendingTask != null) {
            owner.pendingTask.run();
            owner.pendingTask = null;
        }
    }
}
