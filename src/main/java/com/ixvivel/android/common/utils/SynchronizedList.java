/*
 * Guards an ArrayList with a private lock so add, size, clear and snapshot from different threads
 * do not interleave. snapshot returns a copy that callers can iterate without holding the lock.
 */
package com.ixvivel.android.common.utils;

import java.util.ArrayList;
import java.util.List;

public class SynchronizedList<T> {
    private final Object lock = new Object();
    private ArrayList<T> items = new ArrayList<T>();

    public void add(T item){
        synchronized (lock){
            items.add(item);
        }
    }

    public List<T> snapshot(){
        synchronized (lock){
            return new ArrayList<T>(items);
        }
    }

    public int size(){
        synchronized (lock){
            return items.size();
        }
    }

    public void clear(){
        synchronized (lock){
            items.clear();
        }
    }
}
