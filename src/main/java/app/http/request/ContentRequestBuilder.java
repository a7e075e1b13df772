package app.http.request;

/**
 * A POST of one text body: StringBodyRequest under the name these callers use.
 */
public class ContentRequestBuilder extends StringBodyRequest {
}
