package com.ixvivel.android.medialib.entity;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * A queue of filled entries with a pool of free ones: take a free entry (pollCache/takeCache), fill
 * it, offer it; the consumer polls or takes it and recycles it into the pool.
 */
public abstract class RecycleQueue<T> {

    private final int cacheSize;
    private final LinkedBlockingQueue<T> cache = new LinkedBlockingQueue<>();
    private final LinkedBlockingQueue<T> queue = new LinkedBlockingQueue<>();

    protected RecycleQueue(int cacheSize) {
        this.cacheSize = cacheSize;
    }

    public abstract T newCacheEntry();

    /** Fills the pool with cacheSize new entries. */
    protected void ready() {
        for (int i = 0; i < cacheSize; i++) {
            cache.offer(newCacheEntry());
        }
    }

    public int getCacheSize() {
        return cache.size();
    }

    public T pollCache() {
        return cache.poll();
    }

    public T takeCache() throws InterruptedException {
        return cache.take();
    }

    public void offer(T entry) {
        queue.offer(entry);
    }

    public T poll() {
        return queue.poll();
    }

    public T take() throws InterruptedException {
        return queue.take();
    }

    public void recycle(T entry) {
        if (entry != null) {
            cache.offer(entry);
        }
    }

    public boolean isEmpty() {
        return queue.isEmpty();
    }

    public void release() {
        cache.clear();
        queue.clear();
    }
}
