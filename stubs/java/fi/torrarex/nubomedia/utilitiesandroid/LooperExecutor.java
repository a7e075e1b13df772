package fi.torrarex.nubomedia.utilitiesandroid;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.Executor;

/**
 * Stand-in for the nubomedia utilities' looper executor: a thread with a looper that runs what is
 * given to execute(), in order, between requestStart() and requestStop().
 */
public class LooperExecutor implements Executor {

    private HandlerThread thread;
    private Handler handler;

    public synchronized void requestStart() {
        if (thread != null) {
            return;
        }
        thread = new HandlerThread("LooperExecutor");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public synchronized void requestStop() {
        if (thread == null) {
            return;
        }
        thread.quitSafely();
        thread = null;
        handler = null;
    }

    public synchronized boolean checkOnLooperThread() {
        return thread != null && Thread.currentThread() == thread;
    }

    @Override
    public synchronized void execute(Runnable command) {
        if (handler == null) {
            return;
        }
        if (checkOnLooperThread()) {
            command.run();
        } else {
            handler.post(command);
        }
    }
}
