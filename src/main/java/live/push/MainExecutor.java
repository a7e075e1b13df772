/*
 * Keeps one lazily created instance whose handler is bound to the main thread's looper; the
 * constructor also builds an executor that posts each runnable to that handler.
 */
package live.push;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class MainExecutor {
    private static MainExecutor sMainExecutor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static MainExecutor getInstance() {
        if (sMainExecutor == null) {
            sMainExecutor = new MainExecutor();
        }
        return sMainExecutor;
    }

    private MainExecutor() {
        new Executor() {
            @Override
            public void execute(Runnable runnable) {
                mainHandler.post(runnable);
            }
        };
    }
}
