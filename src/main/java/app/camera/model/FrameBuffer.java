/*
 * Allocates a byte array of the given size, with the ready flag starting as true.
 */
package app.camera.model;

public class FrameBuffer {
    public byte[] data;
    public boolean ready = true;

    public FrameBuffer(int id, int bufferSize) {
        data = new byte[bufferSize];
    }
}
