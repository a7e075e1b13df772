/*
 * Keeps the faces found in one detection pass as a list of DetectionResult records. Each record
 * holds a face label, a bounding box, a score, 2D and 3D landmark arrays, pose, global parameters
 * and focus and size values. add() wraps its arguments in a new record, size() and elementAt()
 * read them back, and clear() empties the list before the next pass. The list is a Vector, so each
 * single call is synchronized, but a size() followed by elementAt() is not atomic.
 */
package com.ixvivel.facealignment.sdk;

import java.util.Vector;

/**
 * 人脸检测结果集合管理器
 */
public class DetectionResultsController {
    /**
     * This is an inner (non-static) class, so each record keeps a reference to the controller that
     * created it, and its constructors are package-private.
     */
    public class DetectionResult {
        public int   mFaceLabel;
        public long  mLeft;
        public long  mTop;
        public long  mRight;
        public long  mBottom;
        public float mScore;
        public float[][] mLandMark2D;
        public float[][] mLandMark3D;
        public float[] mPose;
        public float[] mParamGlobal;
        public float mFocus;
        public float mWidth;
        public float mHeight;

        DetectionResult(int FaceLabel, long Left, long Top, long Right, long Bottom,
                         float Score, float[][] LandMark2D, float[][] LandMark3D, float[] Pose, float[] ParamGlobal,
                         float Focus, float Width, float Height) {
            this.init(FaceLabel,
                    Left,
                    Top,
                    Right,
                    Bottom,
                    Score,
                    LandMark2D,
                    LandMark3D,
                    Pose,
                    ParamGlobal,
                    Focus,
                    Width,
                    Height
                    );
        }

        /**
         * The array arguments are stored by reference, so later writes to those arrays show
         * through this record.
         */
        public void init(int FaceLabel, long Left, long Top, long Right, long Bottom,
                         float Score, float[][]LandMark2D, float[][]LandMark3D, float[] Pose, float[] ParamGlobal,
                         float Focus, float Width, float Height) {
            mFaceLabel = FaceLabel;
            mLeft = Left;
            mTop = Top;
            mRight = Right;
            mBottom = Bottom;
            mScore = Score;
            mLandMark2D = LandMark2D;
            mLandMark3D = LandMark3D;
            mPose = Pose;
            mParamGlobal = ParamGlobal;
            mFocus = Focus;
            mWidth = Width;
            mHeight = Height;
        }

        /**
         * All array fields stay null here, so readers must check them before indexing.
         */
        DetectionResult() {
            this.init(
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    null,
                    null,
                    null,
                    null,
                    0,
                    0,
                    0
            );
        }
    }

    public Vector<DetectionResult> mDetectionResults;

    public DetectionResultsController() {
        mDetectionResults = new Vector<DetectionResult>();
    }

    public boolean add(
            int FaceLabel, long Left, long Top, long Right, long Bottom,
            float Score, float[][] LandMark2D, float[][] LandMark3D, float[] Pose, float[] ParamGlobal,
            float Focus, float Width, float Height) {
        return mDetectionResults.add(new DetectionResult(FaceLabel, Left, Top, Right, Bottom,
                Score, LandMark2D, LandMark3D, Pose, ParamGlobal,
                Focus, Width, Height));
    }

    public void clear() {
        mDetectionResults.clear();
    }

    public DetectionResult elementAt(int index) {
        // Vector throws ArrayIndexOutOfBoundsException for any index outside 0 to size() - 1.
        return mDetectionResults.elementAt(index);
    }

    public int size() {
        return mDetectionResults.size();
    }

    @Override
    public DetectionResultsController clone() {
        DetectionResultsController result = new DetectionResultsController();

        // Vector.clone copies only the list, so both controllers share the same DetectionResult
        // objects. Clearing one list leaves the other intact, but editing a record shows in both.
        result.mDetectionResults = (Vector<DetectionResult> )mDetectionResults.clone();

        return result;
    }
}
