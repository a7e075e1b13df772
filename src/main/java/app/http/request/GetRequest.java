/*
 * Builds a GET call by appending the non-empty params to the URL as a query string and then
 * wrapping URL, body, params and headers in a spec.
 */
package app.http.request;

import android.text.TextUtils;

import app.http.call.GetRequestSpec;
import app.http.call.RequestCall;
import app.util.common.AppUtils;

import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class GetRequest extends RequestBase implements HttpRequest {

    public RequestCall build() {
        // With null params the URL is left untouched.
        if (params != null) {
            Map<String, String> extras = params;
            StringBuilder uf = AppUtils.newBuilderPair(url, "?");
            if (extras != null && !extras.isEmpty()) {
                for (String key : extras.keySet()) {
                    try {
                        String value = extras.get(key);
                        // Entries with a null or empty value are skipped, and only values are
                        // URL-encoded while keys are appended as given.
                        if (!TextUtils.isEmpty(value)) {
                            value = URLEncoder.encode(value, "UTF-8");
                            uf.append(key);
                            uf.append("=");
                            uf.append(value);
                            uf.append("&");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Drops the final character: the trailing "&" after pairs, or the lone "?" when no
            // pair was added, so url "a" with {q: "x y"} becomes "a?q=x+y".
            url = uf.deleteCharAt(uf.length() - 1).toString();
        }
        GetRequestSpec spec = new GetRequestSpec(url, body, params, headers);
        return new RequestCall(spec);
    }

    public GetRequest setUrl(String url) {
        this.url = url;
        return this;
    }

    public GetRequest setParams(Map<String, String> params) {
        this.params = params;
        return this;
    }

    /**
     * Headers are created lazily in insertion order, and adding an existing key replaces its
     * value.
     */
    public GetRequest addHeader(String key, String value) {
        if (headers == null) {
            headers = new LinkedHashMap<>();
        }
        headers.put(key, value);
        return this;
    }



}
