/*
 * Plain LinearLayout that only adds the PanelContract marker, so code testing for that interface
 * treats it as a panel while measuring and visibility stay the stock behaviour.
 */
package com.ixvivel.android.common.view.kpswitch.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ixvivel.android.common.view.panel.PanelContract;

public class FullScreenPanelLayout extends LinearLayout implements PanelContract{

    public FullScreenPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public FullScreenPanelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
