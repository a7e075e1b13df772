/*
 * Builds a text POST body; RequestSpec always posts it, since buildBody here never returns null.
 */
package app.http.call;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * A POST of one text body, plain text unless another media type is given.
 */
public class StringRequestSpec extends RequestSpec {

    private static final MediaType PLAIN = MediaType.parse("text/plain;charset=utf-8");

    private final String content;
    private final MediaType mediaType;

    public StringRequestSpec(String url, Object tag, Map<String, String> params, Map<String, String> headers,
                             String content, MediaType mediaType) {
        super(url, tag, params, headers);
        // Null content still sends a POST, with an empty body; a null media type falls back to
        // PLAIN.
        this.content = content != null ? content : "";
        this.mediaType = mediaType != null ? mediaType : PLAIN;
    }

    @Override
    protected RequestBody buildBody() {
        return RequestBody.create(mediaType, content);
    }
}
