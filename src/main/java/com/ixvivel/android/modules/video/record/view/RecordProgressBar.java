/*
 * setSegments copies the finished segments, keeps the in-progress one apart and invalidates;
 * onDraw draws both in order from the left. lock has no counterpart, so after it every setSegments
 * call returns at once.
 */
package com.ixvivel.android.modules.video.record.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ixvivel.android.modules.video.record.RecordProgressController;

import java.util.ArrayList;
import java.util.List;

/**
 * The record screen's progress strip: each recorded segment as a share of the 30000 ms cap, a gap
 * between segments, the segment marked for deletion in another colour; locked once the recording
 * is merged, after which updates are ignored.
 */
public class RecordProgressBar extends View {
    private static final int MAX_DURATION = 30000;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<RecordProgressController.RecordSegment> segments = new ArrayList<>();
    private RecordProgressController.RecordSegment current;
    private boolean locked;

    public RecordProgressBar(Context context) {
        super(context);
    }

    public RecordProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSegments(List<RecordProgressController.RecordSegment> list, RecordProgressController.RecordSegment current) {
        if (locked) return;
        segments.clear();
        if (list != null) segments.addAll(list);
        this.current = current;
        invalidate();
    }

    public void lock() {
        locked = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float x = 0;
        // Pixels per millisecond: a 1080 px bar gives 0.036, so a 5000 ms segment is 180 px wide.
        float perMs = getWidth() / (float) MAX_DURATION;
        // A copy, so the in-progress segment never enters the stored list.
        List<RecordProgressController.RecordSegment> all = new ArrayList<>(segments);
        if (current != null) all.add(current);
        for (RecordProgressController.RecordSegment segment : all) {
            // Clamped so segments past the cap stop at the right edge.
            float end = Math.min(getWidth(), x + segment.duration * perMs);
            paint.setColor(segment.markedForDelete ? Color.RED : Color.YELLOW);
            canvas.drawRect(x, 0, end, getHeight(), paint);
            // 2 px gap; once x passes the width, later rects have left past right and draw
            // nothing.
            x = end + 2;
        }
    }
}
