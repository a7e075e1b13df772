/*
 * Single-method callback that hands over a StreamConfig.
 */
package app.stream.callback;

import app.stream.config.StreamConfig;

public interface ConfigListener {
    void onConfigReady(StreamConfig config);
}
