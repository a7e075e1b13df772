/*
 * Chains filters so that a frame passes through them in list order, using two internal frame
 * buffers in turn for the steps between. onInit sets up those buffers and every child, and onDraw
 * first initializes children added since then and then routes textures so that each filter reads
 * what the previous reading filter wrote. Filters of type NO_INPUT_TEXTURE get the current input
 * and output but do not move the chain on. Every public method is synchronized, so adding or
 * removing filters from another thread takes effect between whole frames.
 */
package com.ixvivel.android.medialib.videofilter;

import android.opengl.GLES20;

import com.ixvivel.android.medialib.gles.PixelsReader;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs its filters one after another: each draws the previous one's output (an inner frame
 * buffer) and the last draws into the target frame buffer. A filter of type NO_INPUT_TEXTURE draws
 * over the output so far instead of reading it.
 */
public class HardVideoGroupFilter extends BaseHardVideoFilter {

    /**
     * Draw order; addFilter refuses duplicates.
     */
    private final List<BaseHardVideoFilter> filters = new ArrayList<>();
    /**
     * Filters added after onInit that still need onInit; they are initialized at the start of the
     * next onDraw, on the thread that draws.
     */
    private final List<BaseHardVideoFilter> pendingInit = new ArrayList<>();
    /**
     * Two buffers used in turn, so a filter never reads the texture it is writing.
     */
    private int[] frameBuffers;
    /**
     * Colour textures attached to frameBuffers at the same index; output drawn into
     * frameBuffers[i] is read by the next filter as frameBufferTextures[i].
     */
    private int[] frameBufferTextures;
    private boolean initialized;

    public HardVideoGroupFilter() {
    }

    /**
     * Null lists and null entries are skipped; unlike addFilter, a filter listed twice is kept
     * twice.
     */
    public HardVideoGroupFilter(List<BaseHardVideoFilter> filters) {
        if (filters != null) {
            for (BaseHardVideoFilter filter : filters) {
                if (filter != null) {
                    this.filters.add(filter);
                }
            }
        }
    }

    public synchronized void addFilter(BaseHardVideoFilter filter) {
        if (filter == null || filters.contains(filter)) {
            return;
        }
        filters.add(filter);
        // Before onInit a new filter is initialized there with the rest, so it is queued only once
        // the group runs.
        if (initialized) {
            pendingInit.add(filter);
        }
    }

    public synchronized void removeFilter(BaseHardVideoFilter filter) {
        // Removal does not call onDestroy on the filter; dropping it from pendingInit keeps a
        // removed filter from being initialized later.
        filters.remove(filter);
        pendingInit.remove(filter);
    }

    public synchronized List<BaseHardVideoFilter> getFilters() {
        // A copy, so callers can iterate while the list changes.
        return new ArrayList<>(filters);
    }

    @Override
    public synchronized void onInit(int VWidth, int VHeight) {
        super.onInit(VWidth, VHeight);
        frameBuffers = new int[2];
        frameBufferTextures = new int[2];
        GLES20.glGenFramebuffers(2, frameBuffers, 0);
        GLES20.glGenTextures(2, frameBufferTextures, 0);
        for (int i = 0; i < 2; i++) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameBufferTextures[i]);
            // Each texture gets VWidth x VHeight storage with no pixel data; linear filtering and
            // edge clamping apply when the next filter samples it.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, VWidth, VHeight, 0,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[i]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, frameBufferTextures[i], 0);
        }
        // Unbinds so the default texture and frame buffer are bound for whoever draws next.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        for (BaseHardVideoFilter filter : filters) {
            filter.onInit(VWidth, VHeight);
        }
        // Every listed filter was just initialized, so queued ones must not be initialized again
        // in onDraw.
        pendingInit.clear();
        initialized = true;
    }

    @Override
    public synchronized void onDrawBefore(int cameraTexture, PixelsReader pixelsReader) {
        for (BaseHardVideoFilter filter : filters) {
            filter.onDrawBefore(cameraTexture, pixelsReader);
        }
    }

    @Override
    public synchronized void onDraw(int cameraTexture, int targetFrameBuffer, FloatBuffer shapeBuffer, FloatBuffer textrueBuffer) {
        for (BaseHardVideoFilter filter : pendingInit) {
            filter.onInit(SIZE_WIDTH, SIZE_HEIGHT);
        }
        pendingInit.clear();
        // lastNormal is the index of the last filter that reads its input, and only it writes to
        // targetFrameBuffer; if every filter is NO_INPUT_TEXTURE it stays -1 and each draws the
        // camera texture into the target.
        int lastNormal = -1;
        for (int i = 0; i < filters.size(); i++) {
            if (filters.get(i).getFilterType() != FilterType.NO_INPUT_TEXTURE) {
                lastNormal = i;
            }
        }
        int input = cameraTexture;
        int output = targetFrameBuffer;
        int current = 0;
        // With reading filters A, B, C: A draws the camera texture into frameBuffers[0], B reads
        // frameBufferTextures[0] into frameBuffers[1], and C, being lastNormal, reads
        // frameBufferTextures[1] into the target.
        for (int i = 0; i < filters.size(); i++) {
            BaseHardVideoFilter filter = filters.get(i);
            if (filter.getFilterType() == FilterType.NO_INPUT_TEXTURE) {
                // Draws into output as it stands: the target before the first reading filter,
                // otherwise the buffer the previous reading filter wrote, whose texture is also
                // the input.
                filter.onDraw(input, output, shapeBuffer, textrueBuffer);
                continue;
            }
            output = i == lastNormal ? targetFrameBuffer : frameBuffers[current];
            filter.onDraw(input, output, shapeBuffer, textrueBuffer);
            // Only non-final steps flip the index, so the next filter reads this texture and
            // writes into the other buffer.
            if (i != lastNormal) {
                input = frameBufferTextures[current];
                current = 1 - current;
            }
        }
    }

    @Override
    public synchronized void onDestroy() {
        for (BaseHardVideoFilter filter : filters) {
            filter.onDestroy();
        }
        if (frameBuffers != null) {
            GLES20.glDeleteFramebuffers(2, frameBuffers, 0);
            GLES20.glDeleteTextures(2, frameBufferTextures, 0);
            frameBuffers = null;
        }
        // From here addFilter no longer queues; the next onInit initializes the whole list.
        initialized = false;
        super.onDestroy();
    }

    @Override
    public synchronized void onDirectionUpdate(int directionFlag) {
        super.onDirectionUpdate(directionFlag);
        for (BaseHardVideoFilter filter : filters) {
            filter.onDirectionUpdate(directionFlag);
        }
    }
}
