package app.base.net.http.callback;

import app.http.callback.HttpCallback;

/**
 * HttpCallback under the name the protocol layer uses.
 */
public abstract class BaseCallback extends HttpCallback {
}
