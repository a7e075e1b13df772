/*
 * Records one line of laid-out items: how many there are, their summed width, the tallest height
 * and the item index that reached it. LineBreakCache fills these fields one item at a time. The
 * value methods copy, compare and print a line by all four fields.
 */
package com.pribevel.base.views.recycleviewcompat.layoutmanager;

public class FlowLine {

    static {
        new FlowLine();
    }

    public int itemCount = 0;
    public int totalWidth = 0;
    public int maxHeight = 0;
    /**
     * Stays -1 until an item is added; an item that ties the current maximum also takes this
     * index, so the last of the tallest items wins.
     */
    public int maxHeightIndex = -1;

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Builds a fresh line instead of calling super.clone, so it never actually throws.
        FlowLine line = new FlowLine();
        line.itemCount = itemCount;
        line.totalWidth = totalWidth;
        line.maxHeight = maxHeight;
        line.maxHeightIndex = maxHeightIndex;
        return line;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || FlowLine.class != o.getClass()) {
            return false;
        }

        FlowLine line = (FlowLine) o;

        if (itemCount != line.itemCount) {
            return false;
        }
        if (totalWidth != line.totalWidth) {
            return false;
        }
        if (maxHeight != line.maxHeight) {
            return false;
        }
        return maxHeightIndex == line.maxHeightIndex;
    }

    @Override
    public int hashCode() {
        // Example: 2 items, width 100, height 40 and index 1 give ((2*31+100)*31+40)*31+1 =
        // 156923.
        int result = itemCount;
        result = 31 * result + totalWidth;
        result = 31 * result + maxHeight;
        result = 31 * result + maxHeightIndex;
        return result;
    }

    @Override
    public String toString() {
        return new StringBuilder().append("Line{")
                .append("itemCount=")
                .append(itemCount)
                .append(", totalWidth=")
                .append(totalWidth)
                .append(", maxHeight=")
                .append(maxHeight)
                .append(", maxHeightIndex=")
                .append(maxHeightIndex)
                .append('}').toString();
    }
}
