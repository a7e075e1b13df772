package core.sdk.net.http.request;

import app.http.request.MultipartRequest;

/**
 * A form POST (multipart when files are added): MultipartRequest under the name these callers use.
 */
public class HttpRequestBuilder extends MultipartRequest {
}
