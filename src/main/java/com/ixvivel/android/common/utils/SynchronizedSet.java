/*
 * Uses the same locking scheme as SynchronizedList, over a HashSet. Duplicates are kept once, and
 * removing an absent item does nothing. snapshot copies the elements into a list in HashSet
 * iteration order, with no fixed ordering.
 */
package com.ixvivel.android.common.utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class SynchronizedSet<T> {
    private final Object lock = new Object();
    private HashSet<T> items = new HashSet<T>();

    public void add(T item){
        synchronized (lock){
            items.add(item);
        }
    }

    public void remove(T item){
        synchronized (lock){
            items.remove(item);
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

    public List<T> snapshot(){
        synchronized (lock){
            return new ArrayList<T>(items);
        }
    }
}
