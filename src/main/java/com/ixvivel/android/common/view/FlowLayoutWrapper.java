/*
 * FlowLayout that, once at construction, sets horizontal flow with gravity and layout direction
 * chosen by whether ScreenUtils reports right-to-left. In that case it uses right gravity and RTL
 * direction; otherwise left gravity and LTR.
 */
package com.ixvivel.android.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import com.pribevel.common.utils.ScreenUtils;

import org.apmem.tools.layouts.FlowLayout;

public class FlowLayoutWrapper extends FlowLayout {

    public FlowLayoutWrapper(Context context) {
        this(context, null);
    }

    public FlowLayoutWrapper(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayoutWrapper(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Absolute LEFT and RIGHT gravity are used, so the side is picked here explicitly instead
        // of being resolved from the layout direction.
        if (ScreenUtils.isRtl()) {
            setGravity(Gravity.RIGHT);
            setOrientation(FlowLayout.HORIZONTAL);

            setLayoutDirection(FlowLayout.LAYOUT_DIRECTION_RTL);
        } else {
            setGravity(Gravity.LEFT);
            setOrientation(FlowLayout.HORIZONTAL);

            setLayoutDirection(FlowLayout.LAYOUT_DIRECTION_LTR);
        }
    }
}
