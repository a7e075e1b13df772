package app.net.probe;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One POST of the payload. A 200 status posts 1000; any other status posts 1004. An exception is
 * printed and also posts 1004. Each message carries the payload, which names the test it belongs to.
 */
class UploadTask implements Runnable {
    final SpeedTester owner;
    final String url;
    final byte[] payload;

    UploadTask(SpeedTester owner, String url, byte[] payload) {
        this.owner = owner;
        this.url = url;
        this.payload = payload;
    }

    @Override
    public void run() {
        OutputStream out = null;
        HttpURLConnection connection = null;
        try {
            // make sure our url is unique to prevent any caching
            String uniqueURL = url + "?r=" + Math.random();
            connection = (HttpURLConnection) new URL(uniqueURL).openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            // disable encoding, just in case
            connection.setRequestProperty("Content-Encoding", "identity");
            out = connection.getOutputStream();
            out.write(payload, 0, payload.length);
            out.flush();
            // If code is 200, the request is successful
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                owner.handler.obtainMessage(1000, payload).sendToTarget();
            } else {
                owner.handler.obtainMessage(1004, payload).sendToTarget();
            }
        } catch (Exception e) {
            e.printStackTrace();
            owner.handler.obtainMessage(1004, payload).sendToTarget();
        } finally {
            // Stream and connection are released whether or not the request succeeded.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
