/*
 * A text view that shows a row of bitmaps as inline image spans. Each constructor sets the default
 * medal size to 20dp and adds 2dp of horizontal padding.
 */
package com.ixvivel.android.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Collections;
import java.util.List;

import app.util.text.span.SpannableBuilder;
import com.pribevel.common.utils.CommonUtil;
import com.pribevel.common.utils.ScreenUtils;

public class MedalsView extends AppCompatTextView {

    /**
     * initView overwrites this with 20dp in pixels, so the 40 is never used for drawing.
     */
    private int medalSize = 40;

    public MedalsView(Context context) {
        super(context);
        initView();
    }

    public MedalsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MedalsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        medalSize = ScreenUtils.dp2px(getContext(), 20f);
        int padding = ScreenUtils.dp2px(getContext(), 2f);
        setPadding(padding, 0, padding, 0);
    }

    /**
     * The text is cleared first, so a null or empty list leaves the view blank. When reverse is
     * true, Collections.reverse reorders the caller's list in place.
     */
    public void setMedals(List<Bitmap> bitmaps, int medalSize, boolean reverse) {
        setText("");
        if (bitmaps != null && bitmaps.size() > 0) {
            if (reverse) {
                Collections.reverse(bitmaps);
            }
            SpannableBuilder builder = new SpannableBuilder();
            for (Bitmap bmp : bitmaps) {
                // The placeholder text includes each bitmap's string form; the image span, sized
                // by the medalSize argument, draws over it.
                builder.appendWithSpan("MEDAL_SPAN" + bmp, CommonUtil.createImageSpan(bmp, medalSize));
            }
            setText(builder);
        }
    }

    public void setMedalsDefault(List<Bitmap> bitmaps) {
        // Uses the 20dp default size and keeps the list order.
        setMedals(bitmaps, medalSize, false);
    }
}
