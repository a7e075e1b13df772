// Stand-in for the app's servers (dispatcher, HTTP API, upload and image servers, chat socket), on
// 127.0.0.1 with a free port, for the start program and the tests. Not the real servers: each answer is
// computed from the request and from what earlier requests left in memory.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

/**
 * Routes a request by its path (exact first, then the longest registered prefix) to a {@link Route}.
 * A route's answer is wrapped in the app's envelope (code, message, timestamp, ts_ms, setting_version,
 * body) unless it is a {@link Reply}. Each area's calls are registered by its own routes class, listed in
 * {@link #start()}.
 */
public class StandInServer {

    /** One call: returns the envelope's body (a JsonElement, a Map, a List, a String...), or a Reply. */
    public interface Route {
        Object answer(Request request) throws Exception;
    }

    /** An answer sent as it is, outside the envelope. */
    public static class Reply {
        final int status;
        final String contentType;
        final byte[] bytes;

        public Reply(int status, String contentType, byte[] bytes) {
            this.status = status;
            this.contentType = contentType;
            this.bytes = bytes;
        }

        public static Reply json(JsonElement json) {
            return new Reply(200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** An answer with a non-zero code: the app's callbacks take it as a failure (onFail). */
    public static class Failure extends Exception {
        final int code;

        public Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static final Gson GSON = new Gson();

    private final HttpServer http;
    private final Map<String, Route> exact = new ConcurrentHashMap<>();
    private final Map<String, Route> prefixes = new ConcurrentHashMap<>();
    private final List<WebSocketServer> sockets = new CopyOnWriteArrayList<>();
    /** Every request served, "METHOD path", in order; tests read it. */
    public final List<String> log = new CopyOnWriteArrayList<>();
    /** Memory shared by the routes: guests, users, rooms... keyed as each routes class likes. */
    public final Map<String, Object> memory = new ConcurrentHashMap<>();
    public boolean verbose = true;

    private StandInServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::handle);
    }

    /** Starts the server with every routes class's calls. */
    public static StandInServer start() throws IOException {
        StandInServer server = new StandInServer();
        StartRoutes.install(server);
        DataRoutes.install(server);
        HomeRoutes.install(server);
        LiveRoomRoutes.install(server);
        AccountRoutes.install(server);
        PaySocialRoutes.install(server);
        GameLiveRoutes.install(server);
        PusherRoutes.install(server);
        VideoRoutes.install(server);
        ExtrasRoutes.install(server);
        PayChatRoutes.install(server);
        MultiGuestRoutes.install(server);
        server.http.start();
        return server;
    }

    public void stop() {
        for (WebSocketServer socket : sockets) {
            try {
                socket.stop(500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:port, no trailing slash: every address the dispatcher hands out. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void on(String path, Route route) {
        exact.put(path, route);
    }

    public void onPrefix(String prefix, Route route) {
        prefixes.put(prefix, route);
    }

    /**
     * Hook for the chat/room websocket relay: starts a websocket server (bound to 127.0.0.1 by its
     * maker) and stops it with this one. Its address goes to the app through the routes that hand
     * out socket addresses.
     */
    public <T extends WebSocketServer> T addSocket(T socket) {
        sockets.add(socket);
        socket.start();
        return socket;
    }

    public List<WebSocketServer> sockets() {
        return new ArrayList<>(sockets);
    }

    private Route find(String path) {
        Route route = exact.get(path);
        String best = null;
        if (route == null) {
            for (String prefix : prefixes.keySet()) {
                if (path.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
                    best = prefix;
                }
            }
            if (best != null) {
                route = prefixes.get(best);
            }
        }
        return route;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = new Request(exchange);
            log.add(request.method + " " + request.path);
            Route route = find(request.path);
            if (route == null) {
                if (verbose) System.out.println("[stand-in] no route: " + request.method + " " + request.path);
                reply = Reply.json(envelope(404, "no route " + request.path, null));
                reply = new Reply(404, reply.contentType, reply.bytes);
            } else {
                if (verbose) System.out.println("[stand-in] " + request.method + " " + request.path);
                Object answer;
                try {
                    answer = route.answer(request);
                    reply = answer instanceof Reply ? (Reply) answer : Reply.json(envelope(0, "", answer));
                } catch (Failure failure) {
                    reply = Reply.json(envelope(failure.code, failure.getMessage(), null));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.bytes.length == 0 ? -1 : reply.bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.bytes);
        }
    }

    /** The app's common answer: ResultEntity reads code ("0" = success), message, timestamp, ts_ms, body. */
    public static JsonObject envelope(int code, String message, Object body) {
        long now = System.currentTimeMillis();
        JsonObject json = new JsonObject();
        json.addProperty("code", String.valueOf(code));
        json.addProperty("message", message == null ? "" : message);
        json.addProperty("timestamp", isoTime(now));
        json.addProperty("ts_ms", now);
        json.addProperty("setting_version", 0);
        if (body != null) {
            json.add("body", body instanceof JsonElement ? (JsonElement) body : GSON.toJsonTree(body));
        }
        return json;
    }

    static String isoTime(long millis) {
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", java.util.Locale.US);
        format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return format.format(new java.util.Date(millis));
    }

    /** Runs the stand-in alone until killed, printing its address. */
    public static void main(String[] args) throws Exception {
        StandInServer server = start();
        System.out.println("stand-in server on " + server.baseUrl());
        Thread.currentThread().join();
    }
}
