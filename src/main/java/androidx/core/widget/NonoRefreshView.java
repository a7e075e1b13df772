/*
 * A frame layout that, on construction, inflates its refresh indicator layout into itself and
 * looks up an image and an SVGA loading view inside it.
 */
package androidx.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pribevel.android.R;
import com.opensource.svgaplayer.SVGAImageView;

public class NonoRefreshView extends FrameLayout {

    public NonoRefreshView(Context context, AttributeSet attr) {
        super(context, attr);
        inflate(context, R.layout.nn_layout_refresh_view, this);
        findViewById(R.id.iv_nn_refresh);

        SVGAImageView loadingView = (SVGAImageView) findViewById(R.id.svg_nn_loading_refresh);
    }
}
