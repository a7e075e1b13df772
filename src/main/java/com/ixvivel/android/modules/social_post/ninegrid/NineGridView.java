/*
 * setAdapter rebuilds the children from the adapter's list, hides the grid when that list is null
 * or empty, wires each child's tap to adapter.onImageItemClick and asks the static loader for
 * thumbnails. onMeasure and onLayout both take the cell size from cellSize over the width inside
 * the padding, so measured and placed cells agree. Children are placed row by row in three
 * columns, with a density-scaled gap between cells.
 */
package com.ixvivel.android.modules.social_post.ninegrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Up to nine pictures of a post: one picture alone takes a wider square, two to nine fill rows
 * of three equal squares. Thumbnails are loaded by the image loader the app sets once; a tap
 * goes to the adapter with the picture's index.
 */
public class NineGridView extends ViewGroup {
    private static final int MAX_COUNT = 9;
    private static final int COLUMNS = 3;
    /**
     * Static, so one loader serves every grid; thumbnails load only inside setAdapter, so a grid
     * bound before the loader is set stays without images.
     */
    private static NineGridImageLoader imageLoader;

    public interface NineGridImageLoader {
        void loadImage(Context context, ImageView imageView, String url);
    }

    private NineGridViewAdapter adapter;
    private final int spacing;

    public NineGridView(Context context) {
        this(context, null);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Gap of 3 dp in pixels, e.g. 9 px at density 3.0, truncated by the cast.
        spacing = (int) (3 * context.getResources().getDisplayMetrics().density);
    }

    public static void setImageLoader(NineGridImageLoader loader) {
        imageLoader = loader;
    }

    public static NineGridImageLoader getImageLoader() {
        return imageLoader;
    }

    public NineGridViewAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(NineGridViewAdapter adapter) {
        this.adapter = adapter;
        // Old children go first, so a rebound grid never keeps the previous post's images.
        removeAllViews();
        List<ImageInfo> images = adapter == null ? null : adapter.getImageInfo();
        if (images == null || images.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        int count = Math.min(images.size(), MAX_COUNT);
        for (int i = 0; i < count; i++) {
            ImageView imageView = adapter.generateImageView(getContext());
            final int index = i;
            // The whole list is passed, not just the nine shown, so index i points into it
            // directly.
            imageView.setOnClickListener(v -> adapter.onImageItemClick(getContext(), this, index, images));
            addView(imageView);
            if (imageLoader != null) {
                imageLoader.loadImage(getContext(), imageView, images.get(i).thumbnailUrl);
            }
        }
        requestLayout();
    }

    private int cellSize(int width) {
        int count = getChildCount();
        if (count == 1) {
            // One picture gets two thirds of the inner width, e.g. 600 px gives a 400 px square.
            return width * 2 / 3;
        }
        // Otherwise two gaps come off: width 600 and spacing 9 give (600 - 18) / 3 = 194 px.
        return (width - spacing * (COLUMNS - 1)) / COLUMNS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int count = getChildCount();
        int cell = cellSize(width);
        // Ceiling division: 4 images give 2 rows, 9 give 3.
        int rows = (count + COLUMNS - 1) / COLUMNS;
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        // With no children the height is 0, padding included.
        int height = count == 0 ? 0 : rows * cell + (rows - 1) * spacing + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l - getPaddingLeft() - getPaddingRight());
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Index 4 lands in column 1, row 1.
            int left = getPaddingLeft() + (i % COLUMNS) * (cell + spacing);
            int top = getPaddingTop() + (i / COLUMNS) * (cell + spacing);
            child.layout(left, top, left + cell, top + cell);
        }
    }
}
