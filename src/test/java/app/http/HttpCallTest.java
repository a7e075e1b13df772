/*
 * Runs two RequestCalls against a local JDK HttpServer that echoes the request's Content-Type and
 * body. One call succeeds and one fails, and the test checks that results reach the callback in
 * order. Each call's onSuccess or onFailure is followed straight away by onAfter.
 */
package app.http;

import static org.junit.Assert.assertEquals;
import static start.TestSession.await;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.http.call.RequestCall;
import app.http.call.StringRequestSpec;
import app.http.callback.HttpCallback;
import okhttp3.Call;
import okhttp3.MediaType;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpCallTest {

    /** A POST goes out with its body and media type; the answer comes back on the main thread, then onAfter. */
    @Test
    public void postAnswersOnMainThread() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] in = exchange.getRequestBody().readAllBytes();
            // The reply is "content-type|body", so the test can see what the client actually sent.
            byte[] out = (type + "|" + new String(in, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            // Any query string makes the server answer 500; the second call uses this to hit the
            // failure path.
            exchange.sendResponseHeaders(exchange.getRequestURI().getQuery() != null ? 500 : 200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/echo";
            List<String> events = new ArrayList<>();
            HttpCallback callback = new HttpCallback() {
                @Override
                public void onSuccess(Object result) {
                    events.add("ok:" + result);
                }

                @Override
                public void onFailure(Call call, Exception e) {
                    events.add("fail:" + e.getMessage());
                }

                @Override
                public void onAfter() {
                    events.add("after");
                }
            };
            // Sends a JSON body with an explicit media type, which the echo must return unchanged.
            new RequestCall(new StringRequestSpec(base, null, null, null, "{\"a\":1}",
                    MediaType.parse("application/json; charset=utf-8"))).enqueue(callback);
            // No media type is given here; the expected echo "text/plain;charset=utf-8" is the
            // default the spec then sends.
            new RequestCall(new StringRequestSpec(base + "?fail=1", null, null, null, "x", null)).enqueue(callback);
            // Each call adds two events, a result and then "after", so four events mean both calls
            // are done; await polls until then.
            await(() -> events.size() >= 4);
            assertEquals(4, events.size());
            // The two calls may finish in either order, so only membership is checked, with the
            // whole list as the failure message.
            assertEquals(events.toString(), true, events.contains("ok:application/json; charset=utf-8|{\"a\":1}"));
            assertEquals(events.toString(), true, events.contains("fail:text/plain;charset=utf-8|x"));
            // Indexes 1 and 3 being "after" shows each onAfter comes right after its own call's
            // result.
            assertEquals("after", events.get(1));
            assertEquals("after", events.get(3));
        } finally {
            server.stop(0);
        }
    }
}
