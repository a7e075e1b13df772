/*
 * Collects DetectionResult objects in a Vector, which synchronizes each call. add builds a new
 * result from raw fields and appends it, while elementAt and size give indexed reads to consumers.
 */
package com.ixvivel.android.gesturerecognition;

import java.util.Vector;

/**
 * Controller to access detection results
 */

public class DetectionResultsController {
    public Vector<DetectionResult> mDetectionResults;

    DetectionResultsController() {
        mDetectionResults = new Vector<DetectionResult>();
    }

    public boolean add(long left, long top, long right, long bottom, int label_num, String detType, String label, double score){
        // Passes on Vector.add's return value, which is always true.
        return mDetectionResults.add(new DetectionResult(left, top, right, bottom, label_num, detType, label, score));
    }

    public void clear(){ mDetectionResults.clear(); }

    public DetectionResult elementAt(int i){
        return mDetectionResults.elementAt(i);
    }

    public int size(){
        return mDetectionResults.size();
    }
}
