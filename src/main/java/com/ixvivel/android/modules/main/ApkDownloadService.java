/*
 * Downloads an APK from the URL in the start intent and opens the system installer once that
 * download completes. onStartCommand first removes any earlier completion receiver and registers a
 * new one. It then deletes an old copy of the fixed target file in the public Downloads directory,
 * enqueues the request with DownloadManager and stores the returned id. The receiver matches
 * incoming broadcasts against that stored id, so only the most recently enqueued download leads to
 * an install. After handing the file to the installer the service stops itself, and onDestroy
 * unregisters the receiver.
 */
package com.ixvivel.android.modules.main;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import com.pribevel.android.R;
import com.pribevel.common.utils.ToastUtils;

import java.io.File;

public class ApkDownloadService extends Service {

    private DownloadManager downloadManager;
    private BroadcastReceiver downloadReceiver;
    /**
     * Starts at -1 and holds the id from the last enqueue. The receiver also passes it as the
     * default for a missing id extra, so a broadcast without an id compares equal and is treated
     * as a match.
     */
    private long downloadId = -1;

    @Override public void onDestroy() {
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
        }
        super.onDestroy();
    }

    @Override public IBinder onBind(Intent intent) {
        return null;
    }

    @Override public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String downloadUrl = intent.getStringExtra("APK_DOWNLOAD_URL");
            if (!TextUtils.isEmpty(downloadUrl)) {
                // Removing the previous receiver keeps only one listening receiver when the
                // service is started several times.
                if (downloadReceiver != null) {
                    unregisterReceiver(downloadReceiver);
                }
                downloadReceiver = new BroadcastReceiver() {

                    @Override public void onReceive(Context context, Intent intent) {
                        // Every completed DownloadManager download on the device sends this
                        // broadcast, so only the one whose id equals downloadId goes on.
                        if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, downloadId) != downloadId) {
                            return;
                        }
                        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                                + "/nono_android.apk";
                        File apkFile = new File(path);
                        // When the file is missing, nothing happens: the service keeps running and
                        // the receiver stays registered.
                        if (apkFile.exists()) {
                            Intent install = new Intent(Intent.ACTION_VIEW);
                            // A Service context has no task of its own, so startActivity from it
                            // needs FLAG_ACTIVITY_NEW_TASK.
                            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            install.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                            startActivity(install);
                            stopSelf();
                        }
                    }
                };
                registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

                String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                        + "/nono_android.apk";
                File apkFile = new File(path);
                // Deleting the old file first means an existing file at this path, as checked by
                // the receiver, comes from the new download.
                if (apkFile.exists()) {
                    apkFile.delete();
                }

                downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                Uri uri = Uri.parse(downloadUrl);
                DownloadManager.Request request = new DownloadManager.Request(uri);
                request.setMimeType("application/vnd.android.package-archive");
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                        "nono_android.apk");
                // enqueue returns at once, and completion is reported later through the receiver
                // registered above.
                downloadId = downloadManager.enqueue(request);

                ToastUtils.show(this, R.string.cmm_downloading, Toast.LENGTH_LONG);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
