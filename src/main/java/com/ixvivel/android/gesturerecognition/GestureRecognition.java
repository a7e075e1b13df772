/*
 * Wraps a native gesture detector from the gesture-detection library, identified by a long handle.
 * The constructor gets the handle from init, setSvmFile loads model files and labels,
 * gestureDetect runs on an RGBA byte image and fills the shared results controller, and release
 * frees the handle. While the handle is 0, each public method returns false or null or does
 * nothing.
 */
package com.ixvivel.android.gesturerecognition;

public class GestureRecognition {

    private String[] svmFileNames;
    private String[] labels;
    private DetectionResultsController results;
    private long handle;


    // The result controller instance is reused for every detection.
    public GestureRecognition(){
        results = new DetectionResultsController();
        handle  = init();
    }

    public boolean setSvmFile(String[] svmFileNames, String[] labels) {
        if (handle == 0) {
            return false;
        } else {
            this.svmFileNames = svmFileNames;
            this.labels = labels;
        }
        if (this.svmFileNames == null || this.svmFileNames.length == 0
                || this.labels == null || this.labels.length == 0) {
            return false;
        }
        // The file names are copied into a new array for the native call, while labels are passed
        // as given.
        String[] params = new String[svmFileNames.length];
        for (int i = 0; i < svmFileNames.length; i++) {
            params[i] = svmFileNames[i];
        }
        // The native side reports success as 0, and any other code becomes false.
        if (setSvm(handle, params, labels) == 0) {
            return true;
        } else {
            return false;
        }
    }

    public DetectionResultsController gestureDetect(byte[] image, int width, int height, int rotation){
        return gestureDetect(image, width, height, 192.0F, rotation);
    }

    public DetectionResultsController gestureDetect(byte[] image, int width, int height,float  fixhw, int rotation){
        // Check if the image is RGBA
        if (image == null || image.length != width * height * 4) {
            return null;
        }
        if (handle == 0) {
            return null;
        }

        // The returned controller is the same object on every call, so a caller that keeps it sees
        // what later calls write into it.
        gestureDetect(handle, image, width, height, fixhw, results, rotation);
        return results;
    }

    public void release(){
        if (handle != 0) {
            // Zeroing the handle turns later calls into no-ops instead of passing a freed handle
            // to native code.
            release(handle);
            handle = 0;
        }
    }

    private native long init();

    private native int setSvm(long handle, String[] svm_files, String[] labels);

    private native int gestureDetect(long handle, byte[] image, int width, int height, float fixhw, DetectionResultsController jdr, int rotation);

    private native void release(long handle);

    static {
        System.loadLibrary("gesture-detection");
    }
}
