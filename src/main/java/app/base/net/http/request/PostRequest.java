package app.base.net.http.request;

import app.http.request.StringBodyRequest;

/**
 * A POST of one text body: StringBodyRequest under the name these callers use.
 */
public class PostRequest extends StringBodyRequest {
}
