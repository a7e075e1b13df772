/*
 * Checks how HardVideoGroupFilter chains its filters on one draw. Each Recording filter logs, per
 * draw, whether it read the camera texture or an inner one, and whether it wrote to the target
 * framebuffer or an inner one. The constants below are the only values it compares against; every
 * other id prints as "inner".
 */
package com.ixvivel.android.medialib.videofilter;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HardVideoGroupFilterTest {

    /**
     * Marker ids passed into the group's draw. Any texture or framebuffer other than these is one
     * the group made itself.
     */
    private static final int CAMERA_TEXTURE = 7;
    private static final int TARGET = 42;

    private final List<String> draws = new ArrayList<>();

    /**
     * The name labels the log entry, and the type decides how the group treats this filter in the
     * chain.
     */
    private class Recording extends BaseHardVideoFilter {
        final String name;
        final FilterType type;

        Recording(String name, FilterType type) {
            this.name = name;
            this.type = type;
        }

        @Override
        public FilterType getFilterType() {
            return type;
        }

        @Override
        public void onDraw(int cameraTexture, int targetFrameBuffer, FloatBuffer shapeBuffer, FloatBuffer textrueBuffer) {
            // Builds one log entry per call, in draw order, into the test's shared draws list.
            draws.add(name + ":" + (cameraTexture == CAMERA_TEXTURE ? "camera" : "inner")
                    + "->" + (targetFrameBuffer == TARGET ? "target" : "inner"));
        }
    }

    @Test
    public void theLastFilterDrawsIntoTheTargetAndAnOverlayDrawsOverItsOutput() {
        // Two NORMAL filters followed by an overlay of type NO_INPUT_TEXTURE.
        HardVideoGroupFilter group = new HardVideoGroupFilter(Arrays.<BaseHardVideoFilter>asList(
                new Recording("smooth", BaseHardVideoFilter.FilterType.NORMAL),
                new Recording("white", BaseHardVideoFilter.FilterType.NORMAL),
                new Recording("face", BaseHardVideoFilter.FilterType.NO_INPUT_TEXTURE)));
        // onInit must run before the first draw. 720x1280 is the frame size the group hands to its
        // filters.
        group.onInit(720, 1280);

        group.onDraw(CAMERA_TEXTURE, TARGET, null, null);

        // Only the first filter reads the camera, and only the last NORMAL filter writes to the
        // target. The overlay draws after it, onto that same target.
        assertEquals("[smooth:camera->inner, white:inner->target, face:inner->target]", draws.toString());
    }

    @Test
    public void aFilterAddedWhileRunningIsInitialisedBeforeItsFirstDraw() {
        HardVideoGroupFilter group = new HardVideoGroupFilter();
        group.onInit(720, 1280);
        final int[] size = new int[2];
        // Added after the group's onInit. The anonymous subclass records the size and the moment
        // it is initialised.
        group.addFilter(new Recording("gesture", BaseHardVideoFilter.FilterType.NORMAL) {
            @Override
            public void onInit(int width, int height) {
                super.onInit(width, height);
                size[0] = width;
                size[1] = height;
                draws.add("init");
            }
        });

        group.onDraw(CAMERA_TEXTURE, TARGET, null, null);

        // The init comes before the draw. A lone filter both reads the camera and writes to the
        // target.
        assertEquals("[init, gesture:camera->target]", draws.toString());
        assertEquals(720, size[0]);
        // The late filter gets the group's 720x1280 size.
        assertEquals(1280, size[1]);
    }
}
