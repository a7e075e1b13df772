/*
 * Mutable holder for one camera frame's OES texture ID, transform matrix, rotation and timestamp.
 */
package org.webrtc.ext.filterengine.filters;

public class CameraTexImage {
    public int oesTextureId;
    public float[] transformMatrix;
    public int rotation;
    public long timeNs;
    public CameraTexImage(
            int oesTextureId,
            float[] transformMatrix,
            int rotation,
            long timeNs) {
        this.oesTextureId = oesTextureId;
        // Stores the caller's array reference, not a copy, so later writes to that array show
        // here.
        this.transformMatrix = transformMatrix;
        this.rotation = rotation;
        this.timeNs = timeNs;
    }
}
