/*
 * Tests that DownloadTask resumes a partly downloaded file. A local JDK HttpServer serves a fixed
 * ten-byte body, sends only the tail with status 206 when given a Range header, and records the
 * header it received. The test seeds the task's temp file with the first four bytes and runs the
 * task synchronously on the test thread. It then checks that the request asked from byte 4, the
 * final file holds the whole body, the task reports downloaded with total size 10, and the temp
 * file is gone.
 */
package com.pribevel.common.manager.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadWorkerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aPartialFileIsResumedWithARangeRequest() throws Exception {
        byte[] body = "0123456789".getBytes(StandardCharsets.US_ASCII);
        // A one-element array lets the handler lambda, which runs on the server's thread, hand the
        // received header back to the test.
        String[] range = new String[1];
        // Port 0 lets the OS pick a free port, which is read back to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/gift.zip", exchange -> {
            range[0] = exchange.getRequestHeaders().getFirst("Range");
            // Every non-digit is stripped, so bytes=4- gives from = 4, and the reply is 206 with
            // 10 - 4 = 6 bytes, the digits 4 through 9.
            int from = range[0] == null ? 0 : Integer.parseInt(range[0].replaceAll("\\D", ""));
            exchange.sendResponseHeaders(from > 0 ? 206 : 200, body.length - from);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body, from, body.length - from);
            }
        });
        server.start();
        try {
            File target = new File(folder.getRoot(), "gift.zip");
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/gift.zip";
            DownloadTask task = new DownloadTask(url, target.getPath(), true, true, 0, 0, 1);
            Files.write(new File(task.tempFilePath).toPath(), "0123".getBytes(StandardCharsets.US_ASCII));

            task.run();

            assertEquals("bytes=4-", range[0]);
            assertEquals("0123456789", new String(Files.readAllBytes(target.toPath()), StandardCharsets.US_ASCII));
            assertEquals(DownloadTask.DownloadStatus.STATUS_DOWNLOADED, task.status);
            assertEquals(10, task.totalSize);
            assertFalse(new File(task.tempFilePath).exists());
        } finally {
            server.stop(0);
        }
    }
}
