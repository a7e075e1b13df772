package app.http.call;

import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * What a request builder collected: the address, parameters, headers and a tag (body). Subclasses
 * make the body; this makes the okhttp Request.
 */
public abstract class RequestSpec {

    protected final String url;
    protected final Object tag;
    protected final Map<String, String> params;
    protected final Map<String, String> headers;

    protected RequestSpec(String url, Object tag, Map<String, String> params, Map<String, String> headers) {
        if (url == null) throw new IllegalArgumentException("url can not be null");
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
    }

    /** Null for a GET. */
    protected abstract RequestBody buildBody();

    public Request buildRequest() {
        Headers.Builder headerBuilder = new Headers.Builder();
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) headerBuilder.add(e.getKey(), e.getValue());
            }
        }
        Request.Builder builder = new Request.Builder().url(url).headers(headerBuilder.build()).tag(tag);
        RequestBody body = buildBody();
        return body == null ? builder.get().build() : builder.post(body).build();
    }
}
