package app.analytics;

import java.io.IOException;

import okhttp3.Call;

/**
 * Sends log requests to the log server; callers hear how a send ended through SendListener.
 */
public class AppLogSender {

    public interface SendListener {
        void onSuccess(String responseString);

        void onFailure(Call call, IOException e);
    }
}
