package app.base.net.http.builder;

import app.http.request.MultipartRequest;

/**
 * A form POST (multipart when files are added): MultipartRequest under the name these callers use.
 */
public class FormRequest extends MultipartRequest {
}
