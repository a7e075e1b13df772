package app.base.net.http.builder;

import app.http.request.StringBodyRequest;

/**
 * A POST of one text body, JSON as its callers set the media type: StringBodyRequest under this name.
 */
public class JsonRequest extends StringBodyRequest {
}
