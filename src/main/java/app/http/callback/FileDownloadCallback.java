package app.http.callback;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.Response;

/**
 * Saves the response body as the file fileName in folder dir; the result is that File.
 * onProgress hears the share written so far (0 to 1) and the total length, on the main thread.
 */
public abstract class FileDownloadCallback extends app.base.net.http.callback.BaseCallback {

    private final String dir;
    private final String fileName;
    private final Handler main = new Handler(Looper.getMainLooper());

    public FileDownloadCallback(String dir, String fileName) {
        this.dir = dir;
        this.fileName = fileName;
    }

    public void onProgress(float progress, long total) {
    }

    @Override
    public Object parseResponse(Response response) throws Exception {
        File folder = new File(dir);
        if (!folder.isDirectory() && !folder.mkdirs()) throw new java.io.IOException("cannot make " + dir);
        File file = new File(folder, fileName);
        long total = response.body().contentLength();
        long done = 0;
        try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                done += n;
                final float progress = total > 0 ? done * 1f / total : 0f;
                main.post(() -> onProgress(progress, total));
            }
        }
        return file;
    }
}
