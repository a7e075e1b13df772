/*
 * Holds the gestures to recognise in insertion order, each label mapped to its SVM file and
 * animation name. getRecognitionSvm turns the map into parallel path and label arrays. Every
 * method that touches the entries locks on this object.
 */
package com.ixvivel.android.gesturerecognition.entity;

import com.ixvivel.android.gesturerecognition.RecognitionSvm;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The gestures to detect: each label (a gesture file name) maps to its SVM file and the animation
 * played when it is seen.
 */
public class AnimationMap {

    public interface OnSvmCallback {
        void onSvmError();
    }

    public static class Entry {
        private final String svmPath;
        private final String animation;

        Entry(String svmPath, String animation) {
            this.svmPath = svmPath;
            this.animation = animation;
        }

        public String getSvmPath() {
            return svmPath;
        }

        public String getAnimation() {
            return animation;
        }
    }

    /**
     * LinkedHashMap keeps insertion order; putting an existing label again replaces its entry but
     * keeps its first position.
     */
    private final Map<String, Entry> entries = new LinkedHashMap<>();
    private OnSvmCallback svmCallback;

    public static AnimationMap create() {
        return new AnimationMap();
    }

    public synchronized void put(String label, String svmPath, String animation) {
        entries.put(label, new Entry(svmPath, animation));
    }

    public synchronized Entry get(String label) {
        return entries.get(label);
    }

    public synchronized boolean isEmpty() {
        return entries.isEmpty();
    }

    public synchronized void clear() {
        entries.clear();
    }

    /** The SVM files and their labels, in the order they were put. */
    public synchronized RecognitionSvm getRecognitionSvm() {
        // The index i matches labels to paths: putting "a" then "b" yields labels [a, b] and paths
        // [a's SVM, b's SVM].
        String[] paths = new String[entries.size()];
        String[] labels = new String[entries.size()];
        int i = 0;
        for (Map.Entry<String, Entry> e : entries.entrySet()) {
            labels[i] = e.getKey();
            paths[i] = e.getValue().svmPath;
            i++;
        }
        return RecognitionSvm.wrap(paths, labels);
    }

    /**
     * Unlike the entry methods, the callback is set and read without locking.
     */
    public void setSvmCallback(OnSvmCallback svmCallback) {
        this.svmCallback = svmCallback;
    }

    public OnSvmCallback getSvmCallback() {
        return svmCallback;
    }
}
