/*
 * LinearLayout panel whose visibility follows two flags. markHidden sets hidden, and the next
 * onMeasure then turns the view GONE and measures it at zero size. keepHidden stops
 * setVisibility(VISIBLE) from showing the view, but showPanel calls the base class directly and
 * skips that check.
 */
package com.ixvivel.android.common.view.kpswitch.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ixvivel.android.common.view.panel.PanelContract;

public class PanelLayout extends LinearLayout implements PanelContract {
    //隐藏标记
    private boolean hidden = false;
    //仅显示软键盘（此时不显示面板）
    private boolean keepHidden = false;

    public PanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public PanelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setKeepHidden(boolean keep) {
        keepHidden = keep;
    }

    void showPanel() {
        super.setVisibility(VISIBLE);
    }

    /**
     * Reports the hidden flag, not the real visibility, so it can be true while the view stays
     * GONE under keepHidden.
     */
    public boolean isPanelVisible() {
        return !hidden;
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (hidden) {
            setVisibility(View.GONE);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override public void setVisibility(int visibility) {
        // Hidden is cleared before the early returns, so the flag resets even when keepHidden or
        // an unchanged visibility ends the call.
        if (visibility == VISIBLE) {
            hidden = false;
        }

        if (visibility == getVisibility()) {
            return;
        }
        if (keepHidden && (visibility == VISIBLE)) {
            return;
        }

        super.setVisibility(visibility);
    }

    void markHidden() {
        hidden = true;
    }
}
