package app.analytics;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pribevel.common.provider.CommonService;
import com.pribevel.network.statistics_analysis.entity.AppLogEntity;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Uploads statistics events to the log server: one form POST with the events' common part and
 * their lines joined by newlines. The server address comes from the app's CommonService.
 */
public class AppLogSender {

    public interface SendListener {
        void onSuccess(String responseString);

        void onFailure(Call call, IOException e);
    }

    private static OkHttpClient client;

    private static synchronized OkHttpClient client() {
        if (client == null) client = new OkHttpClient();
        return client;
    }

    /** The log server address; null while the app's services are not set up. */
    public static String getServerUrl() {
        try {
            CommonService service = ARouter.getInstance().navigation(CommonService.class);
            return service != null ? service.getAppLogSvrUrl() : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** False, and nothing sent, without a server address or events. */
    public static boolean send(List<AppLogEntity> events, final SendListener listener) {
        String url = getServerUrl();
        if (url == null || url.isEmpty() || events == null || events.isEmpty()) return false;
        StringBuilder data = new StringBuilder();
        for (AppLogEntity event : events) {
            if (data.length() > 0) data.append('\n');
            data.append(event.statisticsString);
        }
        String common = events.get(0).commonString != null ? events.get(0).commonString : "";
        Request request = new Request.Builder().url(url)
                .post(new FormBody.Builder().add("common", common).add("data", data.toString()).build()).build();
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) listener.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() != null ? response.body().string() : "";
                response.close();
                if (listener != null) listener.onSuccess(body);
            }
        });
        return true;
    }
}
