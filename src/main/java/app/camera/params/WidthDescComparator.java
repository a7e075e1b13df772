/*
 * Orders Camera.Size objects by width, widest first; equal widths compare as 0, which keeps their
 * list order in sorting.
 */
package app.camera.params;

import android.hardware.Camera;

import java.util.Comparator;

final class WidthDescComparator implements Comparator {
    WidthDescComparator() {
    }

    @Override
    public int compare(Object first, Object second) {
        Camera.Size firstSize = (Camera.Size) first;
        Camera.Size secondSize = (Camera.Size) second;
        return firstSize.width < secondSize.width ? 1 : (firstSize.width == secondSize.width ? 0 : -1);
    }
}
