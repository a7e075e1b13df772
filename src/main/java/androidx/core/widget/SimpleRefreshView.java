/*
 * Refresh indicator that inflates its layout and drives an SVGA loading view inside it.
 * showLoading parses the loading.svga asset and plays it once parsing completes, while hideLoading
 * stops and hides it. loadingRequested links the two, so a parse that completes after hideLoading
 * does not show the animation. NonoRefreshLayout creates it through the single-argument
 * constructor.
 */
package androidx.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pribevel.android.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

public class SimpleRefreshView extends FrameLayout {
    private final Context context;
    private SVGAImageView loadingView;
    /**
     * Set by showLoading and cleared by hideLoading; the parse completion callback checks it
     * before showing anything.
     */
    private boolean loadingRequested;

    public SimpleRefreshView(Context context) {
        super(context);
        this.context = context;
        inflate(context, R.layout.nn_layout_simple_refresh_view, this);
        loadingView = findViewById(R.id.svg_nn_loading_refresh);
    }

    public SimpleRefreshView(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
        inflate(context, R.layout.nn_layout_simple_refresh_view, this);
        loadingView = findViewById(R.id.svg_nn_loading_refresh);
    }

    public void hideLoading() {
        loadingRequested = false;
        if (loadingView != null) {
            loadingView.stopAnimation();
            // INVISIBLE rather than GONE keeps the view's space in the layout.
            loadingView.setVisibility(INVISIBLE);
        }
    }

    public void showLoading() {
        // moveRefreshView calls this on every drag move. The early return on loadingView.isAnimating()
        // avoids starting a new parse each time.
        if (loadingView.isAnimating()) {
            return;
        }
        // Set before parsing starts, so that a hideLoading call during the parse can still cancel
        // the display.
        loadingRequested = true;
        SVGAParser parser = new SVGAParser(context);
        loadingView.setLoops(-1);
        loadingView.setCallback(new com.opensource.svgaplayer.SVGACallback() {

            @Override
            public void onPause() {

            }

            @Override
            public void onStep(int i, double v) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onRepeat() {

            }
        });

        parser.parse("loading.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoEntity) {
                if (!loadingRequested) {
                    return;
                }
                // The view becomes visible and starts playing only here, once the parsed animation
                // is available and loading is still wanted.
                loadingView.setVisibility(VISIBLE);
                loadingView.setVideoItem(videoEntity);
                loadingView.startAnimation();
            }

            @Override
            public void onError() {

            }
        });
    }

}
