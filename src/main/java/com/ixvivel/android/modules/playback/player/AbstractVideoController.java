/*
 * Abstract FrameLayout base that adds no behaviour; its one constructor passes context and XML
 * attributes to FrameLayout.
 */
package com.ixvivel.android.modules.playback.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class AbstractVideoController extends FrameLayout {


    public AbstractVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
