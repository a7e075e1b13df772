/*
 * Copies vertex floats into a direct, native-order buffer that GL can read, and points one shader
 * attribute at a slice of that buffer.
 */
package com.ixvivel.android.common.view.glbubble.gl;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class VertexBuffer {
    private final FloatBuffer buffer;

    public VertexBuffer(float[] vertexs) {
        // Four bytes per float; glVertexAttribPointer reads client arrays from direct memory in
        // native byte order.
        buffer = ByteBuffer.allocateDirect(vertexs.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();

        buffer.put(vertexs);
    }

    /**
     * dataOffset counts floats while stride counts bytes. For example, with 5 floats per vertex
     * and an attribute starting at the third float, use offset 2 and stride 20.
     */
    public void bindAttribute(int dataOffset, int attributeLocation, int componentCount, int stride) {
        ((Buffer) buffer).position(dataOffset);

        GLES20.glEnableVertexAttribArray(attributeLocation);

        GLES20.glVertexAttribPointer(
                attributeLocation,
                componentCount,
                GLES20.GL_FLOAT,
                false,
                stride,
                buffer);
        ((Buffer) buffer).position(0);
    }
}
