package com.pribevel.base.views.recycleviewcompat.layoutmanager;

import android.graphics.Point;
import android.util.SparseArray;

/**
 * Caches measured item sizes by adapter position and groups them into FlowLine entries keyed 0, 1,
 * 2 and so on. The shifting code expects sizes keyed contiguously from 0, so itemSizes.size() is
 * one past the last measured position.
 */
public class LineBreakCache {

    final int maxItemsPerLine;
    /**
     * Zero or less turns the cache off: every mutator returns early and getLine returns null.
     */
    int maxLineWidth;

    /**
     * Keyed by line index with no gaps; the trim loop and rebuildLines stop at the first missing
     * key.
     */
    SparseArray<FlowLine> lines;

    /**
     * Holds pixel sizes of items, provided serially as the items are measured.
     */
    SparseArray<Point> itemSizes;

    /**
     * The freeze state for this cache, if enabled, lines are neither trimmed nor rebuilt.
     */
    boolean frozen = false;

    /**
     * Creates a cache that breaks lines based on the maximum line width.
     *
     * @param maxItemsPerLine Maximum number of items allowed per line.
     * @param maxLineWidth    Maximum number of pixels that can be used per line.
     *                        This assumes each item will be decorated with identical item decorations.
     */
    public LineBreakCache(int maxItemsPerLine, int maxLineWidth) {
        this.maxItemsPerLine = maxItemsPerLine;
        this.maxLineWidth = maxLineWidth;
        itemSizes = new SparseArray<>();
        lines = new SparseArray<>();
    }

    /**
     * Removes the cached lines from the line containing this position onward.
     * If no line contains the position, the last line is dropped instead.
     */
    private void trimLinesFrom(int position) {
        if (frozen) {
            return;
        }
        int lineIndex = findLineIndex(position);
        FlowLine line = lines.get(lineIndex, null);
        // A position past every cached line gives -1 here. The last line is dropped then because
        // rebuildLines only opens new lines after the cached ones and never extends a partial last
        // line.
        if (line == null && lines.size() > 0) {
            lines.remove(lines.size() - 1);
        }
        // Drops the line holding the position and every later line, so only lines wholly before
        // the change remain.
        while (line != null) {
            lines.remove(lineIndex);
            lineIndex++;
            line = lines.get(lineIndex, null);
        }
    }

    /**
     * Invalidates all line and item size caches after a given positions.
     */
    public void onItemsInserted(int position, int itemCount) {
        if (!isEnabled()) {
            return;
        }
        trimLinesFrom(position);
        // shift everything.
        int size = itemSizes.size();
        // Walks downward so each size is copied before a lower key overwrites it. Example: sizes
        // at 0..4, inserting 2 at 1 moves keys 4..1 to 6..3.
        for (int offset = size - 1; offset >= position; offset--) {
            itemSizes.put(position + itemCount + (offset - position), itemSizes.get(position + (offset - position)));
        }

        // Inserted positions stay unmeasured; rebuildLines stops at the first missing size, so
        // lines end before them until setItemSize fills them.
        for (int offset = position; offset < position + itemCount; offset++) {
            // clear values.
            itemSizes.remove(offset);
        }

        rebuildLines();
    }

    /**
     * Clears the sizes of itemCount items starting at a given position.
     */
    public void clearItems(int position, int itemCount) {
        if (!isEnabled()) {
            return;
        }
        trimLinesFrom(position);
        // Clamps to the measured items; a position past them makes the count zero or less and
        // nothing is removed.
        if (position + itemCount > itemSizes.size()) {
            itemCount = itemSizes.size() - position;
        }
        for (int i = 0; i < itemCount; i++) {
            itemSizes.remove(position + i);
        }
        rebuildLines();
    }

    /**
     * Invalidates all line and item size caches after a given positions.
     */
    public void onItemsRemoved(int position, int itemCount) {
        if (!isEnabled()) {
            return;
        }
        trimLinesFrom(position);
        // shift everything.
        if (position + itemCount > itemSizes.size()) {
            itemCount = itemSizes.size() - position;
        }
        for (int offset = 0; offset < itemCount; offset++) {
            // clear values.
            itemSizes.remove(position + offset);
        }
        // The removal has already shrunk the size by itemCount, so this bound is the old size.
        // Example: keys 0..5, removing 2 at 1 moves keys 3, 4, 5 to 1, 2, 3.
        for (int offset = position + itemCount; offset < itemSizes.size() + itemCount; offset++) {
            Point point = itemSizes.get(offset);
            itemSizes.remove(offset);
            itemSizes.put(offset - itemCount, point);
        }
        rebuildLines();
    }

    /**
     * Returns the cached line at this line index.
     *
     * @return a {@link FlowLine} with item count and specific line dimensions.
     */
    public FlowLine getLine(int lineIndex) {
        if (!isEnabled()) {
            return null;
        }
        return lines.get(lineIndex, null);
    }

    /**
     * Call this method and pass item pixel dimensions to cache. In order for us to work
     * you must include decorations in the item sizes.
     */
    public void setItemSize(int position, Point sizePoint) {
        if (!isEnabled()) {
            return;
        }
        // An equal size (Point.equals compares x and y) leaves lines alone; only a new or
        // different size trims and rebuilds from here.
        if (itemSizes.get(position, null) != null) {
            if (!itemSizes.get(position).equals(sizePoint)) {
                trimLinesFrom(position);
                itemSizes.put(position, sizePoint);
                rebuildLines();
            }
        } else {
            trimLinesFrom(position);
            itemSizes.put(position, sizePoint);
            rebuildLines();
        }
    }

    public boolean isEnabled() {
        return maxLineWidth > 0;
    }

    /**
     * Finds the line index that contains this position.
     */
    public int findLineIndex(int position) {
        if (!isEnabled()) return -1;

        int currentItemCount = 0;
        for (int i = 0; i < lines.size(); i++) {
            currentItemCount += lines.get(i).itemCount;
            if (currentItemCount >= position + 1) {
                return i;
            }
        }
        return -1;
    }

    private void rebuildLines() {
        if (isEnabled() && !frozen) {
            int actualItemCount = 0;
            for (int i = 0; i < lines.size(); i++) {
                actualItemCount += lines.get(i).itemCount;
            }
            // Resumes after the items already covered by cached lines; -1 means every measured
            // item is covered and the loop does not run.
            int startLineAtItemIndex = actualItemCount >= itemSizes.size() ? -1 : actualItemCount;

            Point currentPoint = itemSizes.get(startLineAtItemIndex, null);

            int lineIndex = lines.size();

            int currentItemCount = 0;
            FlowLine currentLine = getLine(findLineIndex(startLineAtItemIndex));
            if (currentLine == null) {
                currentLine = new FlowLine();
            } else {
                lineIndex = findLineIndex(startLineAtItemIndex);
            }
            int pixelTracking = currentLine.totalWidth;
            while (currentPoint != null) {
                pixelTracking += currentPoint.x;
                currentItemCount++;
                int finalMaxLineWidth = maxLineWidth;

                // Whether the current line can have the pixel size.
                boolean fitLineWidth = pixelTracking <= finalMaxLineWidth;

                // A total exactly equal to maxLineWidth still fits. Example: width 100, item
                // widths 40, 50, 30: 40 and 90 fit, 120 does not, so the third item opens a new
                // line with pixelTracking 30.
                if (fitLineWidth) {
                    if (maxItemsPerLine <= 0) {
                        // If we are unlimited items per line, always add.
                        addItemToLine(currentLine, currentPoint, startLineAtItemIndex);
                    } else {
                        // With a positive maxItemsPerLine a line also breaks once it would exceed
                        // that count, even if width remains.
                        if (currentItemCount <= maxItemsPerLine) {
                            // Append if we have number of items permitted.
                            addItemToLine(currentLine, currentPoint, startLineAtItemIndex);
                        } else {
                            lines.put(lineIndex, currentLine);
                            currentLine = new FlowLine();
                            addItemToLine(currentLine, currentPoint, startLineAtItemIndex);

                            // start tracking width and item count of the new line.
                            lineIndex++;
                            pixelTracking = currentPoint.x;
                            currentItemCount = 1;
                        }
                    }
                } else {
                    lines.put(lineIndex, currentLine);
                    currentLine = new FlowLine();

                    addItemToLine(currentLine, currentPoint, startLineAtItemIndex);
                    // start tracking width and item count of the new line.
                    lineIndex++;
                    pixelTracking = currentPoint.x;
                    currentItemCount = 1;
                }
                startLineAtItemIndex++;
                currentPoint = itemSizes.get(startLineAtItemIndex, null);
            }
            // assign last line.
            if (currentLine.itemCount > 0) {
                // The partial last line is cached as well, which is why trimLinesFrom drops it
                // before items are added.
                lines.append(lineIndex, currentLine);
            }
        }
    }

    public void onItemsMoved(int from, int to, int itemCount) {
        if (!isEnabled()) {
            return;
        }

        // Positions below both from and to keep their sizes, so lines before them stay valid.
        trimLinesFrom(Math.min(from, to));

        // The moved sizes are copied out first because the shift below overwrites their keys.
        Point[] points = new Point[itemCount];
        for (int i = from; i < from + itemCount; i++) {
            Point point = itemSizes.get(i);
            points[i - from] = point;
        }

        int difference = from - to;
        boolean forward = difference > 0;

        int shifts = Math.abs(difference);
        int startIndex = forward ? from - 1 : from + itemCount;
        if (!forward) {
            shifts -= itemCount;
        }
        int shiftBy = forward ? -1 : 1;
        // Example with from 5, to 2, count 2: sizes at 4, 3, 2 move to 6, 5, 4 and the block lands
        // at 2 and 3. With from 1, to 5, count 2: sizes at 3, 4 move to 1, 2 and the block lands
        // at 3 and 4, ending just before to.
        for (int i = 0; i < shifts; i++) {
            itemSizes.put(startIndex - (itemCount * shiftBy), itemSizes.get(startIndex));
            startIndex += shiftBy;
        }

        int index = forward ? to : from + shifts;
        for (Point point : points) {
            itemSizes.put(index, point);
            index++;
        }

        rebuildLines();
    }

    /**
     * Sets maximum width available for the cache to accomodate.
     */
    public void setMaxLineWidth(int width) {
        // A width of zero or less disables the cache. Lines are rebuilt from stored sizes; while
        // frozen they stay empty.
        this.maxLineWidth = width;
        lines.clear();
        rebuildLines();
    }

    /**
     * Resets the cache to its initial state.
     */
    public void reset() {
        // Item sizes are kept; only lines are dropped and rebuilt, after unfreezing.
        frozen = false;
        lines.clear();
        rebuildLines();
    }

    private void addItemToLine(FlowLine currentLine, Point currentPoint, int startLineAtItemIndex) {
        currentLine.itemCount++;
        currentLine.totalWidth += currentPoint.x;
        // On equal heights the later item takes maxHeightIndex. Example: heights 20, 30, 30 at
        // positions 0..2 give maxHeight 30 and maxHeightIndex 2.
        currentLine.maxHeight = currentPoint.y > currentLine.maxHeight ? currentPoint.y : currentLine.maxHeight;
        if (currentPoint.y == currentLine.maxHeight) {
            currentLine.maxHeightIndex = startLineAtItemIndex;
        }
    }
}
