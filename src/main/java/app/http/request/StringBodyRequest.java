/*
 * Builds a call whose body is a raw string with a media type, set through chained setters
 * alongside the URL.
 */
package app.http.request;

import app.http.call.RequestCall;
import app.http.call.StringRequestSpec;

import okhttp3.MediaType;

public class StringBodyRequest extends RequestBase {

    private MediaType mediaType;
    private String contentString;

    public StringBodyRequest setContentString(String contentString) {
        this.contentString = contentString;
        return this;
    }

    public StringBodyRequest setUrl(String url) {
        this.url = url;
        return this;
    }

    public StringBodyRequest setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    /**
     * Headers, params and body have no setters here, so the spec gets whatever the base fields
     * hold, null unless set elsewhere.
     */
    public RequestCall build() {
        StringRequestSpec spec = new StringRequestSpec(url, body, params, headers, contentString, mediaType);
        return new RequestCall(spec);
    }
}
