/*
 * Holds one detection: a bounding box as four long edges, a numeric label index, a detection type,
 * a text label and a score. Both constructors delegate to init, so an existing instance can also
 * be refilled in place by calling init again.
 */
package com.ixvivel.android.gesturerecognition;

/**
 * Result structure to access detection and classification results
 */

public class DetectionResult{
    public long mLeft;
    public long mTop;
    public long mRight;
    public long mBottom;
    public int mLabelNum;
    public String mDetType;
    public String mLabel;
    public double mScore;

    DetectionResult(long left, long top, long right, long bottom, int label_num, String detType, String label, double score) {
        this.init(left, top, right, bottom, label_num, detType, label, score);
    }
    public void init(long left, long top, long right, long bottom, int label_num, String detType, String label, double score) {
        this.mLeft = left;
        this.mTop = top;
        this.mRight = right;
        this.mBottom = bottom;
        this.mLabelNum = label_num;
        this.mDetType = detType;
        this.mLabel = label;
        this.mScore = score;
    }

    /**
     * These defaults mark an empty result: a zero box, label index -1, empty strings and a score
     * of 0.
     */
    DetectionResult() {
        this.init(0, 0, 0, 0, -1, "", "", 0.0);
    }
}
