/*
 * Holds the URL, headers, params and body shared by the request builders.
 */
package app.http.request;

import java.util.Map;

public abstract class RequestBase {
    protected String url;
    protected Map<String, String> headers;
    protected Map<String, String> params;
    protected Object body;
}
