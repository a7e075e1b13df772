package app.http.request;

/**
 * A form POST (multipart when files are added): MultipartRequest under the name these callers use.
 */
public class RequestBuilder extends MultipartRequest {
}
