/*
 * Raw Comparator over Camera.Size that ranks the 4:3 candidates by width, widest first; equal
 * widths tie whatever the heights.
 */
package app.camera;

import android.hardware.Camera;

import java.util.Comparator;

final class WidthDescComparatorAlt implements Comparator {
    @Override
    final public int compare(Object object, Object object1) {
        Camera.Size first = (Camera.Size)object;
        Camera.Size second = (Camera.Size)object1;
        return first.width < second.width?1:(first.width > second.width?-1:0);
    }
}
