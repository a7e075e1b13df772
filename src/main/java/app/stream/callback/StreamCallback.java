/*
 * Listener for stream events: readiness, state, size, encoding parameters and progress.
 * SizeNotifier wraps one onSizeChanged call as a Runnable for posting elsewhere.
 */
package app.stream.callback;

public interface StreamCallback {

    void onReady();

    void onStateChanged(int streamState);

    void onSizeChanged(int width, int height);

    void onParamsChanged(int videoWidth, boolean useHardwareEncoder, int captureFps, float targetFrameRate);

    void onProgress(int progress);

    class SizeNotifier implements Runnable {
        StreamCallback listener;
        int width;
        int height;

        public SizeNotifier(StreamCallback listener, int width, int height) {
            this.listener = listener;
            this.width = width;
            this.height = height;
        }

        @Override
        public void run() {
            // Reads the listener into a local once and does nothing when it is null.
            StreamCallback callback = listener;
            if (callback != null) {
                callback.onSizeChanged(width, height);
            }
        }
    }
}
