/*
 * Draws the 26 letters in equal vertical slots and maps a touch's y position to a slot index,
 * which it keeps in chosen. That index is both the letter drawn red and the guard that stops
 * repeat callbacks while the finger stays within one slot. Lifting or cancelling the touch clears
 * chosen and redraws, so the next touch reports again even on the same letter.
 */
package com.ixvivel.android.modules.login.countrycode;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The A-Z bar beside the country lists. Touching or dragging over it reports the letter under the
 * finger, once each time the letter changes, to both listeners that are set.
 */
public class CountrySideBar extends View {

    public interface OnLetterSelectedListener {
        void onLetterSelected(String letter);
    }

    public interface OnTouchLetterChangeListener {
        void onSectionSelected(String letter);
    }

    static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLetterSelectedListener letterListener;
    private OnTouchLetterChangeListener sectionListener;
    /**
     * -1 means no letter is touched, and onDraw then paints every letter gray.
     */
    private int chosen = -1;

    public CountrySideBar(Context context) {
        this(context, null);
    }

    public CountrySideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountrySideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnLetterSelectedListener(OnLetterSelectedListener listener) {
        this.letterListener = listener;
    }

    public void setOnSectionSelectedListener(OnTouchLetterChangeListener listener) {
        this.sectionListener = listener;
    }

    @Override
    protected void onDraw(android.graphics.Canvas canvas) {
        super.onDraw(canvas);
        // Each letter gets an equal share of the height. For example, a 520px bar gives 20px slots
        // and a text size of min(16, 0.8 × width). The baseline for B is then 20 + 16 = 36.
        float slot = getHeight() / (float) LETTERS.length;
        paint.setTextSize(Math.min(slot * 0.8f, getWidth() * 0.8f));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == chosen ? Color.RED : Color.GRAY);
            canvas.drawText(LETTERS[i], getWidth() / 2f, slot * i + slot * 0.8f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            chosen = -1;
            invalidate();
            return true;
        }
        // Scales y to a slot. On a 520px bar, y = 130 gives 130 / 520 × 26 = 6.5, which the cast
        // truncates to 6, the letter G. A drag above or below the view yields an index below 0 or
        // above 25, and the next line clamps it to A or Z.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        if (index != chosen) {
            chosen = index;
            if (letterListener != null) {
                letterListener.onLetterSelected(LETTERS[index]);
            }
            if (sectionListener != null) {
                sectionListener.onSectionSelected(LETTERS[index]);
            }
            invalidate();
        }
        return true;
    }
}
