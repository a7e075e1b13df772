/*
 * Pairs an array of SVM model file names with their labels. check accepts an instance only when it
 * and both arrays are non-null and the arrays have equal length. wrap stores the given arrays as
 * they are, and toString prints both arrays for logging.
 */
package com.ixvivel.android.gesturerecognition;

import java.util.Arrays;

/**
 * Model to wrap the SVM related infos.
 */

public class RecognitionSvm {

    public static boolean check(RecognitionSvm svm) {
        // Two empty arrays pass this check but are still rejected by
        // GestureRecognition.setSvmFile.
        return svm != null && svm.getSvmFileNames() != null && svm.getLabels() != null
                && svm.getSvmFileNames().length == svm.getLabels().length;
    }

    public static RecognitionSvm wrap(String[] svmFileNames, String[] labels) {
        RecognitionSvm svm = new RecognitionSvm();
        svm.setSvmFileNames(svmFileNames);
        svm.setLabels(labels);
        return svm;
    }

    private String[] svmFileNames;
    private String[] labels;

    public String[] getLabels() {
        return labels;
    }

    public String[] getSvmFileNames() {
        return svmFileNames;
    }

    public void setLabels(String[] labels) {
        this.labels = labels;
    }

    public void setSvmFileNames(String[] svmFileNames) {
        this.svmFileNames = svmFileNames;
    }

    @Override
    public String toString() {
        return new StringBuilder("RecognitionSvm{svmFileNames=")
                .append(Arrays.toString(svmFileNames)).append(", labels=")
                .append(Arrays.toString(labels))
                .append('}').toString();
    }
}
