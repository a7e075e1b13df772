package androidx.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pribevel.android.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

/**
 * Frame holding an SVGA loading animation. The layout's loading view is always looked up from
 * nn_layout_simple_refresh_view.
 */
public class SimpleRefreshView extends FrameLayout {
    private final Context context;
    private SVGAImageView loadingView;

    public SimpleRefreshView(Context context) {
        super(context);
        // The context is kept for building the SVGA parser in showLoading.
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
        if (loadingView != null) {
            loadingView.g();
            loadingView.setVisibility(INVISIBLE);
        }
    }

    public void showLoading() {
        // moveRefreshView calls this on every drag move. The early return on loadingView.d()
        // avoids starting a new parse each time.
        if (loadingView.d()) {
            return;
        }
        SVGAParser parser = new SVGAParser(context);
        loadingView.a(-1);
        loadingView.a(new com.opensource.svgaplayer.c_2() {

            @Override
            public void onPause() {

            }

            @Override
            public void a(int i, double v) {

            }

            @Override
            public void a() {

            }

            @Override
            public void b() {

            }
        });

        // The loading view is made visible and started only once the file loads. On error it stays
        // as it was.
        parser.a("loading.svga", new SVGAParser.b() {
            @Override
            public void a(SVGAVideoEntity videoEntity) {
                loadingView.setVisibility(VISIBLE);
                loadingView.a(videoEntity);
                loadingView.f();
            }

            @Override
            public void onError() {

            }
        });
    }

}
