/*
 * Runs Runnables on the main thread by sending each as the obj of a message to a Handler on the
 * main looper. Messages whose obj is not a Runnable are ignored.
 */
package com.ixvivel.facealignment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class MainHandler {

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final Object obj = msg.obj;
            if (!(obj instanceof Runnable)) {
                return;
            }
            ((Runnable) obj).run();
        }
    };

    /**
     * Queues the Runnable without waiting; it runs later even when called from the main thread.
     */
    public void run(Runnable runnable) {
        handler.sendMessage(handler.obtainMessage(0, runnable));
    }
}
