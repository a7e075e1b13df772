/*
 * Process-wide singleton that owns a fixed pool of four named threads with a bounded queue. It
 * also holds a single SpeedTester, which it reuses for every test. startTest creates the tester on
 * its first call and starts a test. stop resets the tester, dropping its pending work and its
 * listener.
 */
package app.net.probe;

import app.util.common.AppUtils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class SpeedTestManager {
    private SpeedTester speedTester;
    private ThreadPoolExecutor executor;
    /**
     * Static, so the counter spans the whole process, and threads are named "Speed Thread #1",
     * "#2" and so on.
     */
    private final static ThreadFactory threadFactory = new ThreadFactory() {

        private  final AtomicInteger threadCounter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, AppUtils.newBuilderString("Speed Thread #").append(threadCounter.getAndIncrement()).toString());
        }
    };
    /**
     * Bounded to 128 waiting tasks; with all four threads busy and the queue full, execute throws
     * RejectedExecutionException under the default policy.
     */
    private final static BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(128);

    private SpeedTestManager() {
        // pool core = 4, pool max = 4, keep alive = 1 minute
        executor = new ThreadPoolExecutor(4, 4, 60, TimeUnit.SECONDS
                , workQueue, threadFactory);
    }

    public static SpeedTestManager getInstance() { return InstanceHolder.instance; }

    /**
     * The holder class is initialised on the first getInstance call, and JVM class initialisation
     * builds the instance exactly once.
     */
    private static class InstanceHolder {
        private final static SpeedTestManager instance = new SpeedTestManager();
    }

    public void startTest(String url, long duration, SpeedTester.SpeedListener l) {
        // Created once and then reused; start resets it, so a new test replaces any test already
        // running.
        if(speedTester == null) {
            speedTester = new SpeedTester(executor);
        }
        speedTester.start(url, duration, l);
    }

    public void stop() {
        if (speedTester != null) {
            speedTester.reset();
        }
    }
}
