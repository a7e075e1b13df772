// Stand-in server (see StandInServer): one request as the routes read it.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** Method, path, query and form parameters (URL-decoded), and the body as text and, when it is JSON, as JSON. */
public class Request {

    public final String method;
    public final String path;
    public final Map<String, String> query = new LinkedHashMap<>();
    public final Map<String, String> form = new LinkedHashMap<>();
    public final String body;
    public final JsonElement json;
    public final HttpExchange exchange;

    Request(HttpExchange exchange) throws IOException {
        this.exchange = exchange;
        method = exchange.getRequestMethod();
        path = exchange.getRequestURI().getRawPath();
        parse(exchange.getRequestURI().getRawQuery(), query);
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(body, form);
        }
        JsonElement parsed = null;
        String trimmed = body.trim();
        if (trimmed.startsWith("{") || trimmed.startsWith("[")) {
            try {
                parsed = JsonParser.parseString(trimmed);
            } catch (RuntimeException ignored) {
                // not JSON after all: routes read body
            }
        }
        json = parsed;
    }

    private static void parse(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** A query parameter, else a form parameter, else a top-level field of a JSON body, else "". */
    public String param(String name) {
        String value = query.get(name);
        if (value == null) {
            value = form.get(name);
        }
        if (value == null && json instanceof JsonObject && ((JsonObject) json).has(name)
                && ((JsonObject) json).get(name).isJsonPrimitive()) {
            value = ((JsonObject) json).get(name).getAsString();
        }
        return value == null ? "" : value;
    }

    public String param(String name, String fallback) {
        String value = param(name);
        return value.isEmpty() ? fallback : value;
    }
}
