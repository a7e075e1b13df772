/*
 * Runs ApkDownloadService under Robolectric with a local HTTP server. The service is started with
 * an APK_DOWNLOAD_URL extra, and the shadow DownloadManager shows the request it enqueued.
 * Robolectric's download manager fetches nothing, so the first test fetches the file itself into
 * the request's destination and broadcasts ACTION_DOWNLOAD_COMPLETE. After that the service must
 * start an install intent for the file. The server is started before each test and stopped after
 * it.
 */
package com.ixvivel.android.modules.main;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The service needs nothing of the app's own Application, so the plain one hosts it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApkDownloadServiceTest {
    /**
     * One server per test; the body it serves for a download contains the requested file name, as
     * the first test checks.
     */
    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds and starts the service, then returns the shadow of the first request the download
     * manager holds, or null when none was enqueued.
     */
    private ShadowDownloadManager.ShadowRequest startDownload(String url) {
        ServiceController<ApkDownloadService> service = Robolectric.buildService(ApkDownloadService.class,
                new Intent(app, ApkDownloadService.class).putExtra("APK_DOWNLOAD_URL", url)).create();
        service.startCommand(0, 1);
        ShadowDownloadManager downloads = shadowOf(app.getSystemService(DownloadManager.class));
        // Ids are scanned from 0 through the request count, so a request is found whether
        // numbering starts at 0 or at 1. getRequest gives null for an id with no request.
        for (long id = 0; id <= downloads.getRequestCount(); id++) {
            if (downloads.getRequest(id) != null) {
                return shadowOf(downloads.getRequest(id));
            }
        }
        return null;
    }

    @Test
    public void downloadsThePackageFromTheServerAndOffersToInstallIt() throws Exception {
        String url = server.baseUrl() + "/download/nono_android.apk";
        ShadowDownloadManager.ShadowRequest request = startDownload(url);

        assertNotNull(request);
        assertEquals(Uri.parse(url), request.getUri());
        assertEquals("application/vnd.android.package-archive", request.getMimeType().toString());
        // The service shows a toast with the cmm_downloading string when it enqueues the download.
        assertEquals(app.getString(com.pribevel.android.R.string.cmm_downloading), ShadowToast.getTextOfLatestToast());

        // The system's download manager fetches the file into the asked place, then says so.
        File apk = new File(request.getDestination().getPath());
        // The destination's directory may not exist yet in the test file system, so it is created
        // first.
        apk.getParentFile().mkdirs();
        try (InputStream in = new URL(url).openStream(); OutputStream out = Files.newOutputStream(apk.toPath())) {
            in.transferTo(out);
        }
        // The broadcast carries no download id extra, and the service still reacts to it.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // Idling the main looper delivers the broadcast to the service's receiver.
        shadowOf(Looper.getMainLooper()).idle();

        Intent install = shadowOf(app).getNextStartedActivity();
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The saved file holds the server's body, which names the requested package, so the
        // install points at the bytes actually fetched.
        assertTrue(new String(Files.readAllBytes(apk.toPath())).contains("nono_android.apk"));
    }

    @Test
    public void aFinishedDownloadWithoutThePackageInstallsNothing() {
        ShadowDownloadManager.ShadowRequest request = startDownload(server.baseUrl() + "/download/nono_android.apk");
        // Deleting the destination gives a finished download with no file behind it; the service
        // then starts no activity.
        new File(request.getDestination().getPath()).delete();

        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void noAddressStartsNoDownload() {
        // With an empty address the service enqueues nothing, so the scan finds no request and
        // returns null.
        assertNull(startDownload(""));
    }
}
