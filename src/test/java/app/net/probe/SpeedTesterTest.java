/*
 * Checks that a SpeedTester replaced by a second start sends no more upload chunks when its late
 * uploads finish. A subclassed executor captures each task instead of running it, so the test
 * decides when uploads run, against a local server that accepts any body.
 */
package app.net.probe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpeedTesterTest {

    /** Uploads of a test that a new start replaced finish late; they send no further chunks. */
    @Test
    public void lateUploadsOfAReplacedTestSendNoMore() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/up", exchange -> {
            exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        List<Runnable> queued = new ArrayList<>();
        // execute only records the task, so nothing runs until the test runs it by hand.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<>()) {
            @Override
            public void execute(Runnable task) {
                queued.add(task);
            }
        };
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/up";
            SpeedTester tester = new SpeedTester(executor);
            tester.start(url, 8000, null);
            // Idling the main looper for a second lets any upload work the start posted there
            // reach the executor.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            tester.start(url, 8000, null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Two starts with the same URL and size leave eight captured tasks.
            assertEquals(8, queued.size());

            // The first four captured tasks, queued by the first start, now run and finish after
            // the second start replaced it.
            for (int i = 0; i < 4; i++) {
                queued.get(i).run();
            }
            // Runs whatever completion work those uploads posted to the main looper.
            shadowOf(Looper.getMainLooper()).idle();

            // The count is still eight, so the replaced test's finished uploads queued no
            // follow-up chunks.
            assertEquals(8, queued.size());
        } finally {
            server.stop(0);
        }
    }
}
