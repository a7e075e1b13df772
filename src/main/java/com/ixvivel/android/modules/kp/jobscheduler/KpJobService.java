package com.ixvivel.android.modules.kp.jobscheduler;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Intent;

/**
 * The keep-alive job (id 2, the one NonoCoreService cancels). Started as a service by
 * KeepLiveManager, it schedules itself to run every 15 minutes; each run starts NonoCoreService.
 */
public class KpJobService extends JobService {

    static final int JOB_ID = 2;
    static final long INTERVAL_MS = 15 * 60 * 1000L;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        JobScheduler scheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
        if (scheduler != null) {
            scheduler.schedule(new JobInfo.Builder(JOB_ID, new ComponentName(this, KpJobService.class))
                    .setPeriodic(INTERVAL_MS).build());
        }
        startService(new Intent(this, NonoCoreService.class));
        return START_NOT_STICKY;
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        startService(new Intent(this, NonoCoreService.class));
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
