/*
 * A ListView that adds an inflated footer holding a message and a progress bar. It registers
 * itself as its own scroll listener. It records the latest scroll state and forwards both
 * callbacks to a listener that callers supply through setOnScrollListener.
 */
package com.ixvivel.android.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pribevel.android.R;

public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {
    private boolean loading = false;
    private boolean hasMore = true;

    /**
     * Caller-supplied listener; the view itself stays the one registered with AbsListView.
     */
    private AbsListView.OnScrollListener scrollListener;

    private LayoutInflater inflater;

    private RelativeLayout footerView;
    private TextView footerMessage;
    private ProgressBar footerProgress;

    /**
     * Last state reported through onScrollStateChanged.
     */
    private int scrollState;

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The footer is added in the constructor, before any setAdapter call; older platform
        // versions require footers to be added before the adapter.
        initFooter(context);
    }

    private void initFooter(Context context) {
        // 将单例的LayoutInflater保存到私有域
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // 初始化footer
        footerView = (RelativeLayout) inflater.inflate(
                R.layout.nn_common_load_more_footer, this, false);
        footerMessage = (TextView) footerView
                .findViewById(R.id.common_load_more_footer_msg);
        footerProgress = (ProgressBar) footerView
                .findViewById(R.id.common_load_more_footer_progress);

        // 将footerView添加到ListView中
        this.addFooterView(footerView);

        // This calls super because this class's setOnScrollListener only stores the listener and
        // would never register this view.
        super.setOnScrollListener(this);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Until a listener is set, scroll callbacks are only observed here.
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;

        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        // Passing null stops forwarding; this view keeps receiving scroll callbacks.
        scrollListener = l;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFooter(context);
    }

}
