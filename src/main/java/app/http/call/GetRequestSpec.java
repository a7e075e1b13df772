package app.http.call;

import java.util.Map;

import okhttp3.RequestBody;

/**
 * A GET; its parameters are already in the url (GetRequest puts them there).
 */
public class GetRequestSpec extends RequestSpec {

    public GetRequestSpec(String url, Object tag, Map<String, String> params, Map<String, String> headers) {
        super(url, tag, params, headers);
    }

    @Override
    protected RequestBody buildBody() {
        return null;
    }
}
