/*
 * Hands out two lazily built, process-wide PoolExecutor wrappers, each guarded by its own lock: an
 * IO pool with 2 core threads and a linked queue, and a single pool with 1 core thread and a
 * priority queue. Each wrapper creates its ThreadPoolExecutor on the first execute and rebuilds it
 * after a shutdown, so callers can keep submitting to the same wrapper. remove and shutdown act
 * only while an executor exists and is not fully shut down. Wrapper methods are synchronized on
 * the wrapper.
 */
package app.download;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPools {
    private static final Object ioLock;
    private static final Object singleLock;
    private static ThreadPools.PoolExecutor ioPool;
    private static ThreadPools.PoolExecutor singlePool;

    public static ThreadPools.PoolExecutor getIoPool() {
        synchronized(ioLock) {
            if (ioPool == null) {
                // The LinkedBlockingQueue is unbounded, so ThreadPoolExecutor never adds threads
                // beyond the core size; this pool runs at most 2 threads and the maximum is never
                // reached.
                ioPool = new ThreadPools.PoolExecutor(2, Integer.MAX_VALUE, 60L, false);
            }

            return ioPool;
        }
    }

    public static ThreadPools.PoolExecutor getSinglePool() {
        synchronized(singleLock) {
            if (singlePool == null) {
                // For the same reason this pool runs one task at a time. Queued tasks are ordered
                // by the PriorityBlockingQueue's natural ordering, so they must be Comparable.
                singlePool = new ThreadPools.PoolExecutor(1, 8, 60L, true);
            }

            return singlePool;
        }
    }

    public static class PoolExecutor {
        private int corePoolSize;
        private int maxPoolSize;
        private long keepAliveSeconds;
        private ThreadPoolExecutor executor;
        private boolean usePriorityQueue;

        PoolExecutor(int corePoolSize, int maxPoolSize, long keepAliveSeconds, boolean usePriorityQueue) {
            this.corePoolSize = corePoolSize;
            this.maxPoolSize = maxPoolSize;
            this.keepAliveSeconds = keepAliveSeconds;
            this.usePriorityQueue = usePriorityQueue;
        }

        public synchronized void execute(Runnable runnable) {
            if (runnable != null) {
                // A new executor is built when none exists yet or after shutdown; otherwise the
                // existing one is reused.
                if (this.executor == null || this.executor.isShutdown()) {
                    if (this.usePriorityQueue) {
                        this.executor = new ThreadPoolExecutor(this.corePoolSize, this.maxPoolSize, this.keepAliveSeconds, TimeUnit.SECONDS, new PriorityBlockingQueue(), Executors.defaultThreadFactory(), new ThreadPoolExecutor.AbortPolicy());
                    } else {
                        this.executor = new ThreadPoolExecutor(this.corePoolSize, this.maxPoolSize, this.keepAliveSeconds, TimeUnit.SECONDS, new LinkedBlockingQueue(), Executors.defaultThreadFactory(), new ThreadPoolExecutor.AbortPolicy());
                    }
                }

                this.executor.execute(runnable);
            }
        }

        public synchronized void remove(Runnable runnable) {
            // Only tasks still in the queue can be removed; a task already handed to a worker is
            // not affected.
            if (this.executor != null && (!this.executor.isShutdown() || this.executor.isTerminating())) {
                this.executor.getQueue().remove(runnable);
            }

        }

        public synchronized void shutdown(boolean now) {
            if (this.executor != null && (!this.executor.isShutdown() || this.executor.isTerminating())) {
                if (now) {
                    // shutdownNow interrupts workers and drops queued tasks, while shutdown lets
                    // queued tasks finish.
                    this.executor.shutdownNow();
                } else {
                    this.executor.shutdown();
                }
            }

        }
    }
    static {
        // The locks are created before any getter can run, so lazy creation can synchronize on
        // them.
        ioLock = new Object();
        singleLock = new Object();
        new HashMap();
    }
}
