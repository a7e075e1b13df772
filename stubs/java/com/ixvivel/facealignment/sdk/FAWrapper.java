package com.ixvivel.facealignment.sdk;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the native face alignment engine's wrapper (its library is not shipped): it checks
 * and counts the resources it is given, finds no face in any frame and renders each input texture
 * unchanged.
 */
public class FAWrapper extends Lockable {

    public enum FaceDetectResult {
        NO_FACE,
        FACE,
        FACE_AND_SMILE,
        FACE_AND_OPEN_MOUTH,
        FACE_AND_BLINK_EYE,
        FACE_AND_DUCKFACE
    }

    private static boolean logable;

    private final int width;
    private final int height;
    private boolean faceResLoaded;
    private int objCount;
    private int texId;

    public FAWrapper(int inputWidth, int inputHeight, int outputWidth, int outputHeight) {
        this.width = outputWidth;
        this.height = outputHeight;
    }

    public static void setLogable(boolean value) {
        logable = value;
    }

    /** A model list line starting with '@' is an engine command, not a file. */
    public static boolean isCommand(String line) {
        return line != null && line.trim().startsWith("@");
    }

    public void loadFaceAlignmentRes(String path) throws IOException {
        if (path == null || !new File(path).exists()) {
            throw new IOException("face alignment resource not found: " + path);
        }
        faceResLoaded = true;
    }

    public void releaseFaceAlignmentRes() {
        faceResLoaded = false;
        objCount = 0;
    }

    /** Answers how many object files were loaded (commands are not counted). */
    public int loadObjRes(String[] objs) throws IOException {
        int count = 0;
        for (String obj : objs) {
            if (isCommand(obj)) {
                continue;
            }
            String path = obj.split("\\s+")[0];
            if (!new File(path).exists()) {
                throw new IOException("object not found: " + path);
            }
            count++;
        }
        objCount = count;
        return count;
    }

    public boolean buildOpenGLResTexCache(int width, int height, int delay) {
        return objCount > 0;
    }

    public void releaseOpenGLResTexCache() {
    }

    public FaceDetectResult faceAlignment(byte[] data, int width, int height, int rotation, int flag, long tag) {
        return FaceDetectResult.NO_FACE;
    }

    public boolean isFaceAlignmentSuccess() {
        return false;
    }

    public int renderToTextureTexCache(int inputTexID, long tag, int width, int height, int delay) {
        texId = inputTexID;
        return inputTexID;
    }

    public int renderToTextureTexCacheTemplate(int inputTexID, long tag, int width, int height, int delay) {
        texId = inputTexID;
        return inputTexID;
    }

    public int renderToTextureInnerFBO(int inputTexID, int outputTexID) {
        texId = inputTexID;
        return inputTexID;
    }

    public int getTexID() {
        return texId;
    }
}
