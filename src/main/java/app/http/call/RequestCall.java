package app.http.call;

/**
 * The HttpCall a request builder hands out.
 */
public class RequestCall extends HttpCall {

    public RequestCall(RequestSpec spec) {
        super(spec);
    }
}
