package app.keeplive;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ixvivel.android.common.helper.appstate.AppForegroundTracker;
import com.ixvivel.android.modules.kp.jobscheduler.KpJobService;
import com.ixvivel.android.modules.kp.jobscheduler.TransferActivity;

import app.log.Logger;
import app.settings.RemoteConfig;

import java.util.List;

public class KeepLiveManager implements KeepLiveCallback {
    /**
     * 启动保活
     */
    public static void startKeepLive(Context context) {

        boolean isDaemonOn = RemoteConfig.getInstance().isDaemonSwitchOn();
        log("isAndroidDaemonServiceEnable: " + isDaemonOn);

        boolean isInBlacklist = KeepLiveBlacklist.isBlacklistedAppInstalled();
        //在黑名单中不启动保活
        if (isDaemonOn && AppForegroundTracker.getInstance().isForeground() && !isInBlacklist) {
            try {
                TransferActivity.startAllServices(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Intent jobService = new Intent(context, KpJobService.class);

            boolean hasJob = false;
            try {
                JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                List<JobInfo> list = jobScheduler.getAllPendingJobs();

                for (JobInfo info : list
                        ) {
                    if (info.getId() == 2) {
                        hasJob = true;
                        break;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!hasJob) {
                try {
                    context.startService(jobService);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("KeepLiveManager", "打开jobService 失败" + e.toString());
                }
            }
        }

    }


    public static void log(String log) {
        Logger.warn("KeepAlive", log, null);
    }

}
